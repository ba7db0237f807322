/*
 * Loads engine and request profiles from XML and keeps three parsed results: one from an xml
 * resource named in another package's manifest metadata, one parsed from a string the caller
 * supplies, and a merge of the two. The remote path runs getRemoteConfigFilePath, then readResXml,
 * which walks the resource with preProcessXml into a compact XML string, then the static
 * getEngineXmlInfo parser. mergeEngineXMLInfo only does work once both loadRemoteConfigXml and
 * parseEngineInfoFromXmlStr have produced non-null results. The instance is a process-wide
 * singleton whose results sit in plain fields, with no locking around loads or merges.
 */
package com.oplus.synergy.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import androidx.activity.result.StringHelpers;
import app.log.SynergyUtils;

public class EngineRequestInfoManager {
    private static final String ACTION = "action";
    private static final String ACTIONNAME = "actionName";
    private static final String ATTRIBUTE_TEMPLATE = "%s=\"%s\"";
    private static final String CATEGORY = "category";
    private static final String CLASSNAME = "className";
    private static final String CONFLICTTASK = "conflictTask";
    private static final String DESCROPTION = "description";
    private static final String END_TAG_TEMPLATE = "</%s>";
    private static final String ENGINE = "engine";
    private static final String ENGINENAME = "engineName";
    private static final String ENGINE_CATEGORY_NAME = "engineProfile";
    private static final String FILE_EXTENSION_SEPARATOR = ".";
    private static final String FILE_PREFIX_RESOURCE = "/res";
    /**
     * Character count at which preProcessXml logs that the XML is too long; reaching it only
     * produces a log line and the string keeps growing.
     */
    private static final int MAX_XML_LENGTH = 65529;
    private static final String NAME = "name";
    private static final String PACKAGENAME = "packageName";
    private static final String PARAM = "param";
    private static final String REQUEST = "request";
    private static final String REQUEST_CATEGORY_NAME = "requestProfile";
    private static final String RESOURCE_TYPE_XML = "xml";
    private static final String START_TAG_BEGIN_TEMPLATE = "<%s ";
    private static final String START_TAG_END_TEMPLATE = ">";
    private static final String TAG = "EngineRequestInfoManager";
    private static final String TASK = "task";
    private static final String TASKNAME = "taskName";
    private static final String VALUE = "value";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile EngineRequestInfoManager mEngineRequestInfoManager;
    /**
     * Context from the first getInstance call, used to reach the package manager for the fixed
     * remote package.
     */
    private Context mContext;
    /**
     * Each result stays null until its loader or the merge has run; getEngineXMLInfoResult picks
     * one by host.
     */
    private EngineXMLInfoResult mMergedEngineXMLInfoResult = null;
    private EngineXMLInfoResult mRemoteEngineXMLInfoResult = null;
    private EngineXMLInfoResult mSynergyCoreEngineXMLInfoResult = null;

    private EngineRequestInfoManager(Context context) {
        this.mContext = context;
    }

    /**
     * Parses one config string in a single forward pass, using the two category flags to decide
     * whether an engine tag is a full engine definition or a brief reference inside a request.
     * Returns null for null or empty input. On a parse or read error the stack trace is printed
     * and the partial result built so far is returned; lists are only attached at each category's
     * end tag, so an error before that leaves them null.
     */
    public static EngineXMLInfoResult getEngineXmlInfo(String xmlStr) {
        if (TextUtils.isEmpty(xmlStr)) {
            SynergyUtils.logDebug("EngineRequestInfoManager", "getEngineXmlInfo()  xmlStr is empty, return null");
            return null;
        }
        EngineXMLInfoResult result = null;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(xmlStr));
            int eventType = parser.getEventType();
            // Working state carried between events: the current engine, request and brief engine
            // are filled from their child tags and only appended to a list at the matching end
            // tag.
            List<EngineInfo> engineInfoList = null;
            List<RequestInfo> requestInfoList = null;
            EngineInfo engineInfo = null;
            List<BriefEngineInfo> briefEngineInfoList = null;
            List<TaskInfo> taskInfoList = null;
            RequestInfo requestInfo = null;
            BriefEngineInfo briefEngineInfo = null;
            boolean engineProfileFlag = false;
            boolean requestProfileFlag = false;
            // Example: <category name="requestProfile"><request action="a"><engine
            // engineName="e"><task taskName="t"/><param value="p"/></engine></request></category>
            // yields one RequestInfo with action a, holding one BriefEngineInfo named e with task
            // t and params parsed from p.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = parser.getName();
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    // The result exists from the document start, so any input that starts parsing
                    // gives a non-null result, even with no category at all.
                    result = new EngineXMLInfoResult();
                    engineInfoList = new ArrayList<>();
                    new ArrayList<>();
                    requestInfoList = new ArrayList<>();
                    new ArrayList<>();
                } else if (eventType == XmlPullParser.START_TAG) {
                    // The name attribute selects the mode; a category without it leaves
                    // categoryName null, and equals then throws a NullPointerException that the
                    // catch below does not handle. An unknown name only logs and leaves both flags
                    // as they were.
                    if (name.equals("category")) {
                        String categoryName = parser.getAttributeValue(null, "name");
                        if (categoryName.equals("engineProfile")) {
                            engineProfileFlag = true;
                        } else if (categoryName.equals("requestProfile")) {
                            requestProfileFlag = true;
                        } else {
                            SynergyUtils.logError("EngineRequestInfoManager",
                                    "getEngineXmlInfo() unSupport category: " + categoryName);
                        }
                    } else if (name.equals("engine")) {
                        // Each engine-profile engine gets a fresh task list, so tasks of one
                        // engine never carry into the next.
                        if (engineProfileFlag) {
                            engineInfo = new EngineInfo();
                            taskInfoList = new ArrayList<>();
                            String engineName = parser.getAttributeValue(null, "engineName");
                            String className = parser.getAttributeValue(null, "className");
                            String packageName = parser.getAttributeValue(null, "packageName");
                            engineInfo.setActionName(parser.getAttributeValue(null, "actionName"));
                            engineInfo.setClsName(className);
                            engineInfo.setPkgName(packageName);
                            engineInfo.setEngineName(engineName);
                        } else if (requestProfileFlag) {
                            String engineName = parser.getAttributeValue(null, "engineName");
                            briefEngineInfo = new BriefEngineInfo();
                            briefEngineInfo.setEngineName(engineName);
                        } else {
                            SynergyUtils.logDebug("EngineRequestInfoManager",
                                    "getEngineXmlInfo()  start ENGINE InValid flag");
                        }
                    } else if (name.equals("task")) {
                        if (engineProfileFlag) {
                            TaskInfo taskInfo = new TaskInfo();
                            String conflictTask = parser.getAttributeValue(null, "conflictTask");
                            String taskName = parser.getAttributeValue(null, "taskName");
                            taskInfo.setConflictTasks(SynergyUtils.parseEngineTypes(conflictTask));
                            taskInfo.setTaskName(taskName);
                            if (taskInfoList != null) {
                                taskInfoList.add(taskInfo);
                            } else {
                                SynergyUtils.logError("EngineRequestInfoManager",
                                        "getEngineXmlInfo() start TASK error\uff0c some is error  mTaskInfoList: "
                                        + taskInfoList);
                            }
                        } else if (requestProfileFlag) {
                            // A brief engine holds one task name, so with several task tags the
                            // last one wins.
                            String taskName = parser.getAttributeValue(null, "taskName");
                            if (briefEngineInfo != null) {
                                briefEngineInfo.setTaskName(taskName);
                            }
                        } else {
                            SynergyUtils.logDebug("EngineRequestInfoManager",
                                    "getEngineXmlInfo()  start TASK InValid flag");
                        }
                    } else if (name.equals("request")) {
                        SynergyUtils.logDebug("EngineRequestInfoManager",
                                "getEngineXmlInfo()  START REQUEST  name: " + name);
                        // Each request starts a new brief-engine list; attributes are copied only
                        // inside a request profile, but the object is still created and later
                        // appended either way.
                        requestInfo = new RequestInfo();
                        briefEngineInfoList = new ArrayList<>();
                        String action = parser.getAttributeValue(null, "action");
                        String description = parser.getAttributeValue(null, "description");
                        String value = parser.getAttributeValue(null, "value");
                        if (requestProfileFlag) {
                            requestInfo.setAction(action);
                            requestInfo.setDescription(description);
                            requestInfo.setValue(value);
                        }
                    } else if (name.equals("param")) {
                        // Params attach to the most recent brief engine; after an engine end tag
                        // briefEngineInfo is null, so a param there only logs.
                        String value = parser.getAttributeValue(null, "value");
                        if (briefEngineInfo != null) {
                            briefEngineInfo.setEngineParams(SynergyUtils.parseEngineTypes(value));
                        } else {
                            SynergyUtils.logError("EngineRequestInfoManager",
                                    "getEngineXmlInfo() Error mBriefEngineInfo is null");
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // Closing a category hands the collected list to the result and clears the
                    // flag; the engine-profile check comes first, so it is the one handled if both
                    // flags are set.
                    if (name.equals("category")) {
                        if (engineProfileFlag) {
                            result.setEngineInfoList(engineInfoList);
                            SynergyUtils.logDebug("EngineRequestInfoManager",
                                    "getEngineXmlInfo() END_TAG CATEGORY engineProfileFlag:false");
                            engineProfileFlag = false;
                        } else if (requestProfileFlag) {
                            result.setRequestInfoList(requestInfoList);
                            requestProfileFlag = false;
                        }
                    } else if (name.equals("engine")) {
                        // A finished engine is appended only in engine mode, and only once, since
                        // engineInfo is reset to null afterwards.
                        if (engineProfileFlag && engineInfo != null) {
                            engineInfo.setTaskInfoList(taskInfoList);
                            engineInfoList.add(engineInfo);
                            engineInfo = null;
                        } else if (requestProfileFlag && briefEngineInfoList != null) {
                            briefEngineInfoList.add(briefEngineInfo);
                            requestInfo.setBriefEngineInfos(briefEngineInfoList);
                            briefEngineInfo = null;
                        }
                    } else if (name.equals("request")) {
                        // Every closed request is appended, whichever profile it sat in, using the
                        // object created at its start tag.
                        if (requestInfoList != null) {
                            requestInfoList.add(requestInfo);
                        } else {
                            SynergyUtils.logError("EngineRequestInfoManager",
                                    "getEngineXmlInfo() Error mRequestInfoList is null");
                        }
                    }
                }
                // next() skips comments and processing instructions, so only document, tag and
                // text events reach the loop.
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Lazily creates the one shared instance; the context passed on later calls is ignored, so the
     * first caller's context serves all loads.
     */
    public static EngineRequestInfoManager getInstance(Context context) {
        if (mEngineRequestInfoManager == null) {
            synchronized (EngineRequestInfoManager.class)
            {
                if (mEngineRequestInfoManager == null) {
                    mEngineRequestInfoManager = new EngineRequestInfoManager(context);
                }
            }
        }
        return mEngineRequestInfoManager;
    }

    /**
     * Rewrites the parser's events as a compact XML string: only start tags with attributes, end
     * tags and text are written, and start-tag names, attribute names and values and text are
     * trimmed, so whitespace-only text disappears. For example <engine  engineName=" a " > becomes
     * <engine engineName="a">. Returns null if the parser fails, which getEngineXmlInfo then
     * treats as empty input.
     */
    private String preProcessXml(XmlPullParser parser) {
        SynergyUtils.logDebug("EngineRequestInfoManager", "preProcessXml()");
        StringBuilder builder = new StringBuilder();
        try {
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                if (eventType == XmlPullParser.START_DOCUMENT)
                {
                    SynergyUtils.logVerbose("EngineRequestInfoManager", "Start document");
                }
                else if (eventType == XmlPullParser.START_TAG)
                {
                    builder.append(String.format("<%s", new Object[] { parser.getName().trim() }));
                    int attributeCount = parser.getAttributeCount();
                    if (attributeCount > 0) {
                        for (int i = 0; i < attributeCount; i++) {
                            builder.append(String.format(" %s=\"%s\"", new Object[] { parser.getAttributeName(i).trim(), parser.getAttributeValue(i).trim() }));
                        }
                    }
                    builder.append(">");
                }
                else if (eventType == XmlPullParser.END_TAG)
                {
                    builder.append(String.format("</%s>", new Object[] { parser.getName() }));
                }
                else if (eventType == XmlPullParser.TEXT)
                {
                    builder.append(parser.getText().trim());
                }
                // The check runs after every event and only logs, once per event past the limit;
                // nothing is cut off.
                if (builder.length() >= 65529) {
                    SynergyUtils.logError("EngineRequestInfoManager", "preProcessXml: Accessory Service XML is too long! Services XML cannot be more than 64k in size");
                }
            }
            return builder.toString();
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Any host other than the two named values, including null, gets the merged result.
     */
    public EngineXMLInfoResult getEngineXMLInfoResult(EngineInfoHost host) {
        if (host == EngineInfoHost.engineInfoRemote) {
            return mRemoteEngineXMLInfoResult;
        }
        if (host == EngineInfoHost.engineInfoSynergyCore) {
            return mSynergyCoreEngineXMLInfoResult;
        }
        return mMergedEngineXMLInfoResult;
    }

    /**
     * Reads a string from the target package's manifest metadata under metaDataKey. Returns null
     * without a package manager, an empty string when the package is not found or has no metadata,
     * and null when the key is absent.
     */
    public String getRemoteConfigFilePath(Context context, String pkgName, String metaDataKey) {
        SynergyUtils.logDebug("EngineRequestInfoManager", "getRemoteConfigFilePath() pkgName: " + pkgName + " metaDataKey: " + metaDataKey);
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        if (packageManager == null)
        {
            SynergyUtils.logError("EngineRequestInfoManager", "context.getPackageManager() == null");
            return null;
        }
        try
        {
            // Flag 128 is PackageManager.GET_META_DATA, without which metaData is not filled in.
            applicationInfo = context.getPackageManager().getApplicationInfo(pkgName, 128);
            SynergyUtils.logDebug("EngineRequestInfoManager", "getRemoteConfigFilePath()  applicationInfo: " + applicationInfo);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        String metaDataResult;
        if ((applicationInfo != null) && (applicationInfo.metaData != null))
        {
            SynergyUtils.logDebug("EngineRequestInfoManager", StringHelpers.builder("getRemoteConfigFilePath()  applicationInfo metaData: ").append(applicationInfo.metaData.toString()).toString());
            metaDataResult = applicationInfo.metaData.getString(metaDataKey);
        }
        else
        {
            SynergyUtils.logError("EngineRequestInfoManager", "getRemoteConfigFilePath()  error some is null");
            metaDataResult = "";
        }
        SynergyUtils.logDebug("EngineRequestInfoManager", "getRemoteConfigFilePath() metaDataResult: " + metaDataResult);
        return metaDataResult;
    }

    /**
     * Reads a UTF-8 asset into one string, joining lines with no separator, so line breaks vanish
     * and text split across lines runs together. Returns null for an empty name or any read error.
     */
    public String getXmlInfoFromAssets(Context context, String fileName)
    {
        if (TextUtils.isEmpty(fileName)) {
            SynergyUtils.logError("EngineRequestInfoManager", "xml file name is empty");
            return null;
        }
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try
        {
            inputStreamReader = new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8);
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder builder = new StringBuilder();
            for (;;)
            {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
            }
            SynergyUtils.logDebug("EngineRequestInfoManager", "xmlToString: " + builder.toString());
            return builder.toString();
        }
        catch (IOException e)
        {
            SynergyUtils.logError("EngineRequestInfoManager", "getDefaultXmlFromAssets() error");
            e.printStackTrace();
            return null;
        }
        finally
        {
            // Both readers are closed quietly; the buffered reader wraps the other, so either
            // close releases the asset stream.
            SynergyUtils.closeQuietly(inputStreamReader);
            SynergyUtils.closeQuietly(bufferedReader);
        }
    }

    /**
     * Fills the remote result from the xml resource named by the fixed package's metadata entry.
     * When that path is null or empty nothing changes and an earlier remote result stays;
     * otherwise the result is replaced, with null if the resource read back empty.
     */
    public void loadRemoteConfigXml() {
        SynergyUtils.logDebug("EngineRequestInfoManager", "loadRemoteConfigXml()");
        String xmlPath = getRemoteConfigFilePath(this.mContext, "com.oplus.linker", "synergy_engine_services");
        SynergyUtils.logDebug("EngineRequestInfoManager", "loadRemoteConfigXml()  xmlPath: " + xmlPath);
        if (!TextUtils.isEmpty(xmlPath)) {
            String xmlResult = readResXml(this.mContext, "com.oplus.linker", xmlPath);
            SynergyUtils.logDebug("EngineRequestInfoManager", "loadRemoteConfigXml()  xmlResult: " + xmlResult);
            this.mRemoteEngineXMLInfoResult = getEngineXmlInfo(xmlResult);
            SynergyUtils.logDebug("EngineRequestInfoManager", StringHelpers.builder("loadRemoteConfigXml()  mEngineXMLInfoResult: ").append(this.mRemoteEngineXMLInfoResult).toString());
        }
    }

    /**
     * Builds the merged result with remote entries first, then core entries: 2 remote engines and
     * 3 core engines give 5. When the remote list exists, each call appends the core entries to it
     * again, so a second call without reloading gives 8. If either source is null only an error is
     * logged and the merged result keeps its previous value.
     */
    public void mergeEngineXMLInfo() {
        if ((this.mRemoteEngineXMLInfoResult != null) && (this.mSynergyCoreEngineXMLInfoResult != null)) {
            // Reused across calls, so anyone holding the merged result sees it updated in place.
            if (this.mMergedEngineXMLInfoResult == null) {
                this.mMergedEngineXMLInfoResult = new EngineXMLInfoResult();
            }
            // These are the remote result's own lists, so after merging, the remote and merged
            // results return the same list objects holding both sources. A profile without a
            // category has a null list there, which counts as empty.
            List<EngineInfo> engineInfoList = this.mRemoteEngineXMLInfoResult.getEngineInfoList();
            if (engineInfoList == null) {
                engineInfoList = new ArrayList<>();
            }
            if (this.mSynergyCoreEngineXMLInfoResult.getEngineInfoList() != null) {
                engineInfoList.addAll(this.mSynergyCoreEngineXMLInfoResult.getEngineInfoList());
            }
            List<RequestInfo> requestInfoList = this.mRemoteEngineXMLInfoResult.getRequestInfoList();
            if (requestInfoList == null) {
                requestInfoList = new ArrayList<>();
            }
            if (this.mSynergyCoreEngineXMLInfoResult.getRequestInfoList() != null) {
                requestInfoList.addAll(this.mSynergyCoreEngineXMLInfoResult.getRequestInfoList());
            }
            this.mMergedEngineXMLInfoResult.setEngineInfoList(engineInfoList);
            this.mMergedEngineXMLInfoResult.setRequestInfoList(requestInfoList);
            SynergyUtils.logDebug("EngineRequestInfoManager", "mergeEngineXMLInfo mMergedEngineXMLInfoResult: " + this.mMergedEngineXMLInfoResult);
            return;
        }
        SynergyUtils.logError("EngineRequestInfoManager", "remote or local xml is null");
    }

    /**
     * Turns a path such as /res/xml/engines.xml into the resource name engines, the text between
     * the last separator and the last dot, and reads that xml resource from pkgName through
     * preProcessXml. Returns an empty string for a path not starting with /res, a missing context
     * or package manager, or any lookup failure; a null from preProcessXml passes through.
     */
    public String readResXml(Context context, String pkgName, String xmlFilePath) {
        SynergyUtils.logDebug("EngineRequestInfoManager", "readResXml()  pkgName: " + pkgName + " xmlFilePath: " + xmlFilePath);
        String readResult = "";
        if (!TextUtils.isEmpty(xmlFilePath) && xmlFilePath.startsWith("/res")) {
            // The path needs a dot after its last separator: with none, extensionIndex is -1 and
            // substring throws, outside the try below.
            int extensionIndex = xmlFilePath.lastIndexOf(".");
            String resourceName = xmlFilePath.substring(xmlFilePath.lastIndexOf(File.separator) + 1, extensionIndex);
            SynergyUtils.logDebug("EngineRequestInfoManager", "Fetching content from /res/xml/" + resourceName);
            XmlResourceParser parser = null;
            if (context == null || context.getPackageManager() == null) {
                SynergyUtils.logError("EngineRequestInfoManager", "readResXml() ErrorreadResXml() Errorsome is null");
                return "";
            }
            try {
                Resources resources = context.getPackageManager().getResourcesForApplication(pkgName);
                SynergyUtils.logDebug("EngineRequestInfoManager", "readResOrAssertXml: resources=" + resources);
                // getIdentifier returns 0 for an unknown name, and getXml(0) then throws, which
                // the catch turns into an empty result.
                parser = resources.getXml(resources.getIdentifier(resourceName, "xml", pkgName));
                SynergyUtils.logDebug("EngineRequestInfoManager", "readResOrAssertXml: resourceParser=" + parser);
                if (parser != null) {
                    readResult = preProcessXml(parser);
                } else {
                    SynergyUtils.logError("EngineRequestInfoManager", "readResXml() Error resourceParser is null");
                }
            } catch (Exception e) {
                SynergyUtils.logError("EngineRequestInfoManager", "readResOrAssertXml: e=" + e.getLocalizedMessage());
            } finally {
                // The resource parser is closed whether or not the walk succeeded.
                if (parser != null) {
                    parser.close();
                }
            }
        } else {
            SynergyUtils.logError("EngineRequestInfoManager", "readResXml() invalid xmlFilePath: " + xmlFilePath);
        }
        SynergyUtils.logDebug("EngineRequestInfoManager", "readResXml()  mReadResult: " + readResult);
        return readResult;
    }

    /**
     * Replaces the core result with the parse of xmlStr, null for empty input, and returns it;
     * mergeEngineXMLInfo reads it from the field afterwards.
     */
    public EngineXMLInfoResult parseEngineInfoFromXmlStr(String xmlStr) {
        this.mSynergyCoreEngineXMLInfoResult = getEngineXmlInfo(xmlStr);
        return this.mSynergyCoreEngineXMLInfoResult;
    }
}
