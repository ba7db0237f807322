package constraint;

import androidx.constraintlayout.widget.ConstraintLayout;

public class LayoutHelper extends HelperWidget {

    public int left = 0;
    public int top = 0;
    public int right = 0;
    public int bottom = 0;
    public int width = 0;
    public int height = 0;
    public boolean needsMeasure = false;
    public int baseline = 0;
    public int count = 0;
    public r.b_2.a_2 measureResult = new r.b_2.a_2();
    public r.b_2.b_3 measurer = null;

    public final void measureWidget(ConstraintWidget widget, int widthMode, int widthSize, int heightMode, int heightSize) {
        r.b_2.b_3 currentMeasurer;
        // Take the measurer of the parent container when none is set yet
        while (true) {
            currentMeasurer = this.measurer;
            if (currentMeasurer != null) {
                break;
            }
            ConstraintWidget parent = this.K;
            if (parent == null) {
                break;
            }
            this.measurer = ((ConstraintWidgetContainer) parent).h0;
        }
        // The same measureResult is reused on every call, so it holds only the latest request and
        // result; modes go in a and b, sizes in c and d.
        r.b_2.a_2 measureResult = this.measureResult;
        measureResult.a = widthMode;
        measureResult.b = heightMode;
        measureResult.c = widthSize;
        measureResult.d = heightSize;
        ((ConstraintLayout.c_2) currentMeasurer).a(widget, measureResult);
        // Results come back in e, f, h and g and are copied onto the widget.
        widget.E(this.measureResult.e);
        widget.z(this.measureResult.f);
        r.b_2.a_2 result = this.measureResult;
        widget.w = result.h;
        widget.y(result.g);
    }

    @Override
    public final void a() {
        for (int i = 0; i < this.f0; i++) {
            ConstraintWidget constraintWidget = this.e0[i];
        }
    }

    public void measure(int widthMode, int widthSize, int heightMode, int heightSize) {}
}
