package constraint;

import solver.ArrayRow;
import solver.LinearSystem;
import solver.SolverVariable;

/**
 * Orientation 0 places the guideline with the container's TOP and BOTTOM, orientation 1 with LEFT
 * and RIGHT.
 */
public final class Guideline extends ConstraintWidget {

    public ConstraintAnchor anchor = this.z;
    /**
     * -1 means unset, so an offset of exactly -1 cannot be requested.
     */
    public int beginOffset = -1;
    public int endOffset = -1;
    public float percent = -1.0f;
    public int orientation = 0;

    /**
     * Every slot of G and the only entry of H point at the single anchor.
     */
    public Guideline() {
        this.H.clear();
        this.H.add(this.anchor);
        int length = this.G.length;
        for (int i = 0; i < length; i++) {
            this.G[i] = this.anchor;
        }
    }

    @Override
    public final void G(LinearSystem linearSystem) {
        // Without K nothing is updated.
        if (this.K == null) {
            return;
        }
        int position = linearSystem.n(this.anchor);
        // Orientation 1 stores the position in P; any other value stores it in Q.
        if (this.orientation == 1) {
            this.P = position;
            this.Q = 0;
            z(this.K.k());
            E(0);
            return;
        }
        this.P = 0;
        this.Q = position;
        E(this.K.o());
        z(0);
    }

    /**
     * H and G are rebuilt so no slot keeps the old axis's anchor.
     */
    public final void setOrientation(int i) {
        if (this.orientation == i) {
            return;
        }
        this.orientation = i;
        this.H.clear();
        if (this.orientation == 1) {
            this.anchor = this.y;
        } else {
            this.anchor = this.z;
        }
        this.H.add(this.anchor);
        int length = this.G.length;
        for (int i2 = 0; i2 < length; i2++) {
            this.G[i2] = this.anchor;
        }
    }

    @Override
    public final void addToSolver(LinearSystem linearSystem) {
        ConstraintAnchor endAnchor;
        ConstraintAnchor beginAnchor;
        ConstraintWidget parent = this.K;
        // A non-container K throws ClassCastException here.
        ConstraintWidgetContainer container = (ConstraintWidgetContainer) parent;
        if (container == null) {
            return;
        }
        ConstraintAnchor leftAnchor = container.getAnchor(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor rightAnchor = container.getAnchor(ConstraintAnchor.Type.RIGHT);
        ConstraintWidget horizontalParent = this.K;
        boolean parentWrapContent = horizontalParent != null && horizontalParent.J[0] == 2;
        if (this.orientation == 0) {
            ConstraintAnchor topAnchor = container.getAnchor(ConstraintAnchor.Type.TOP);
            ConstraintAnchor bottomAnchor = container.getAnchor(ConstraintAnchor.Type.BOTTOM);
            ConstraintWidget verticalParent = this.K;
            // The vertical flag from J[1] replaces the horizontal one.
            parentWrapContent = verticalParent != null && verticalParent.J[1] == 2;
            endAnchor = bottomAnchor;
            beginAnchor = topAnchor;
        } else {
            beginAnchor = leftAnchor;
            endAnchor = rightAnchor;
        }
        // beginOffset wins over endOffset, which wins over percent.
        int begin = this.beginOffset;
        if (begin != -1) {
            SolverVariable guideVariable = linearSystem.k(this.anchor);
            linearSystem.d(guideVariable, linearSystem.k(beginAnchor), this.beginOffset, 8);
            if (parentWrapContent) {
                linearSystem.f(linearSystem.k(endAnchor), guideVariable, 0, 5);
                return;
            }
            return;
        }
        int end = this.endOffset;
        if (end != -1) {
            SolverVariable guideVariable = linearSystem.k(this.anchor);
            SolverVariable endVariable = linearSystem.k(endAnchor);
            // Negated, so endOffset 16 passes -16 from the end anchor.
            linearSystem.d(guideVariable, endVariable, -this.endOffset, 8);
            if (parentWrapContent) {
                linearSystem.f(guideVariable, linearSystem.k(beginAnchor), 0, 5);
                linearSystem.f(endVariable, guideVariable, 0, 5);
                return;
            }
            return;
        }
        // Only the end anchor is used; percent 0.25 weights the guide -1 and the end 0.25.
        if (this.percent != -1.0f) {
            SolverVariable guideVariable = linearSystem.k(this.anchor);
            SolverVariable endVariable = linearSystem.k(endAnchor);
            float value = this.percent;
            ArrayRow row = linearSystem.l();
            row.d.f(guideVariable, -1.0f);
            row.d.f(endVariable, value);
            linearSystem.c(row);
        }
    }

    @Override
    public final ConstraintAnchor getAnchor(ConstraintAnchor.Type type) {
        // The other axis's types fall through to the AssertionError.
        switch (type) {
            case LEFT:
            case RIGHT:
                if (this.orientation == 1) {
                    return this.anchor;
                }
                break;
            case TOP:
            case BOTTOM:
                if (this.orientation == 0) {
                    return this.anchor;
                }
                break;
            case BASELINE:
            case CENTER:
            case CENTER_X:
            case CENTER_Y:
            case NONE:
                return null;
        }
        throw new AssertionError(type.name());
    }

    @Override
    public final boolean c() {
        return true;
    }
}
