/*
 * Builds the list of scenes from an XML config that it takes from one of three sources: a file
 * bundled in the app's assets, a copy saved in shared preferences, or a row read from a content
 * provider. loadConfig reads the bundled file and its version and compares that version with the
 * saved one and the provider's. It then passes the chosen XML to parseConfigXml. When that XML
 * came from the assets or the provider, it saves the XML and its version back to preferences.
 * parseConfigXml walks the XML with a pull parser and fills the shared sceneList field with one
 * Scene per scene element. A single instance is shared through getInstance, and sceneList stays
 * null until a parse reaches a document.
 */
package app.scene;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import app.log.SynergyUtils;

public final class SceneConfigManager {
	
	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built object to
	 * other threads.
	 */
	public static volatile SceneConfigManager instance;
    /**
     * Replaced by a new list each time parseConfigXml starts a document and cleared at the start
     * of loadConfig; if a parse stops on an exception, it holds only the scenes added before that
     * point.
     */
    public ArrayList<Scene> sceneList;
    public boolean configLoaded = false;
    public final Context context;

    /**
     * Keeps the application context rather than the one passed in, so the shared instance does not
     * hold a shorter-lived context such as an activity.
     */
    public SceneConfigManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the context from the first call is used; later calls return the existing instance and
     * ignore their argument. The second null check inside the lock stops two threads that both saw
     * null from building two instances.
     */
    public static SceneConfigManager getInstance(Context context) {
        if (instance == null) {
        	synchronized (SceneConfigManager.class) {
                if (instance == null) {
                    instance = new SceneConfigManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Chooses the config by version. The bundled version wins when it is greater than the saved
     * one. Otherwise a provider version greater than the saved one wins if its XML is non-empty.
     * Otherwise the saved XML is parsed. For example, bundled 3 with saved -1 parses and stores
     * the bundled file; bundled 3, saved 3 and provider 5 parses and stores the provider XML;
     * provider 3 parses the saved XML.
     */
    public final void loadConfig() {
        InputStreamReader streamReader = null;
        BufferedReader bufferedReader = null;
        String defaultXml = null;
        // Clearing first means that if no parse below reaches a document, the scenes from the
        // previous load are not left in place.
        if (sceneList != null && !sceneList.isEmpty()) {
            sceneList.clear();
            SynergyUtils.logDebug("f", "loadRemoteConfigFromServer, clear last list");
        }
        long startTime = System.currentTimeMillis();
        String xml = null;
        Cursor cursor = null;
        try {
            streamReader = new InputStreamReader(context
                            .getAssets().open("default_synergy_tv_scene_select_list.xml")
                    , StandardCharsets.UTF_8);
        	bufferedReader = new BufferedReader(streamReader);
        	StringBuffer fileStrBuffer = new StringBuffer();
    		// Lines are joined with no separator, so line breaks in the asset are dropped from
    		// defaultXml.
    		for (String line = bufferedReader.readLine(); line!=null;
    				 line = bufferedReader.readLine()) {
    			fileStrBuffer.append(line);
    		}
    		defaultXml = fileStrBuffer.toString();
        }catch(Exception e) {
        	SynergyUtils.logWarning("f", "getDefaultXmlFromAssets,  Exception is "+e);
        }finally {
        	SynergyUtils.closeQuietly(streamReader);
        	SynergyUtils.closeQuietly(bufferedReader);
        }
        SynergyUtils.logDebug("f", "defaultXml: " + defaultXml);
        // -1 marks an unknown bundled version; it is also the default for the saved version, so
        // when neither is known the bundled branch is not taken.
        int defaultVersion = -1;
        if (SynergyUtils.isEmpty(defaultXml)) {
            SynergyUtils.logDebug("f", "getVersionFromXmlString, xml is empty! ");
        } else {
            try {
                XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = parserFactory.newPullParser();
                parser.setInput(new StringReader(defaultXml));
                parser.nextTag();
                int eventType = parser.getEventType();
                // Scans events up to the first version start tag and reads its text; only the
                // first one counts, because the loop breaks after it whether or not the number
                // parses.
                while(eventType != XmlPullParser.END_DOCUMENT) {
                    if (XmlPullParser.START_TAG == eventType && "version".equals(
                            parser.getName())) {
                        try {
                            // Text that is not an integer leaves defaultVersion at -1.
                            defaultVersion = Integer.parseInt(parser.nextText());
                        } catch (NumberFormatException numberFormatException) {
                            SynergyUtils.warnWithThrowable("f", "getVersionFromXmlString, exception! ", numberFormatException);
                        }
                        break;
                    }
                    eventType = parser.next();
                }
            } catch (Exception exception) {
                SynergyUtils.logWarning("f", "getVersionFromXmlString, Exception is " + exception);
            }
        }
        
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "synergy_tv_scene_rus", Context.MODE_PRIVATE);
        String localXml = sharedPreferences.getString("scene_config_xml", "");
        // -1 when nothing has been saved yet, so any bundled version of 0 or more counts as newer.
        int localVersion = sharedPreferences.getInt("scene_config_version", -1);
        SynergyUtils.logDebug("f", "loadRemoteConfigFromServer, defaultVersion is " + defaultVersion + ", localVersion is " + localVersion);
        // A bundled config newer than the stored one replaces it outright
        if (defaultVersion > localVersion) {
        	SynergyUtils.logDebug("f", "loadRemoteConfigFromServer, parse default xml");
            parseConfigXml(defaultXml);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString("scene_config_xml", defaultXml);
            edit.putInt("scene_config_version", defaultVersion);
            edit.apply();
            // Returning here skips the provider query, the empty-list fallback and the timing log.
            return;
        } else {
            // Stays -1 when the query fails or returns no row, so in that case the provider XML
            // cannot win over a saved version of -1 or more.
            int romUpdateVersion = -1;
            try {
                // Only the first matching row is read; its version and xml columns give the
                // candidate config.
                cursor = context.getContentResolver().query(Uri.parse(
                        "content://".concat("com.nearme.romupdate.provider.db").concat("/update_list")),
                        new String[] {"version", "xml"}, "filtername=\"apps_synergy_tv_scene_config\"",
                        null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    xml = cursor.getString(cursor.getColumnIndex("xml"));
                    romUpdateVersion = cursor.getInt(cursor.getColumnIndex("version"));
                    SynergyUtils.logDebug("f", "loadRemoteConfigFromServer, RomUpdate version = " + romUpdateVersion +", xml = " + xml);
                } else {
                	SynergyUtils.logDebug("f", "loadRemoteConfigFromServer, romUpdateXml cursor is null!");
                }
            } catch (Exception exception) {
            	SynergyUtils.warnWithThrowable("f", "loadRemoteConfigFromServer Exception =", exception);
            } finally {
            	// Closed in finally so the cursor is released even when reading a column throws.
            	SynergyUtils.closeCursor(cursor);
            }
            // Requires both a higher version and non-empty text; a newer version with empty XML
            // falls through to the saved copy.
            if (localVersion < romUpdateVersion && !SynergyUtils.isEmpty(xml)) {
            	SynergyUtils.logDebug("f", "loadRemoteConfigFromServer, parse romUpdate xml");
                parseConfigXml(xml);
                SharedPreferences.Editor edit2 = sharedPreferences.edit();
                edit2.putString("scene_config_xml", xml);
                edit2.putInt("scene_config_version", romUpdateVersion);
                edit2.apply();
            } else {
            	SynergyUtils.logDebug("f", "loadRemoteConfigFromServer, parse local xml");
                // localXml is the empty string when nothing was saved, and parseConfigXml then
                // returns without changing sceneList.
                parseConfigXml(localXml);
            }
            // Falls back to the bundled XML only when a parse produced a list with no scenes; if
            // sceneList is still null, this step is skipped.
            if (sceneList != null && sceneList.isEmpty()) {
            	SynergyUtils.logDebug("f", "loadRemoteConfigFromServer, failed to parse config from SP or remote, parse it from default xml!");
                parseConfigXml(defaultXml);
            }
        }
        SynergyUtils.logVerbose("f", "loadRemoteConfigFromServer, cost time is " + (System.currentTimeMillis() - startTime));
    }

    /**
     * Each scene element becomes a Scene built from its name and integer priority attributes.
     * Feature elements inside it set flags on the scene or add to lists that are attached when the
     * scene closes. Any exception, including a missing or non-numeric priority, ends the whole
     * parse in the catch below and keeps the scenes added so far.
     */
    public final void parseConfigXml(String xml) {
        if (SynergyUtils.isEmpty(xml)) {
            SynergyUtils.logDebug("f", "parseConfigValueFromXml, xml is empty! ");
            return;
        }
        try {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserFactory.newPullParser(); 
            parser.setInput(new StringReader(xml));
            // The first event is START_DOCUMENT, so sceneList is replaced by a new empty list
            // before any scene is read.
            int eventType = parser.getEventType();
            Scene scene = null;
            ArrayList<String> audioPkgs = null;
            ArrayList<String> audioProcesses = null;
            // These four lists gather the list features for the current scene and are reset only
            // when a scene ends, so list features found before the first scene start are carried
            // into that scene.
            ArrayList<TopActivityInfoProvider.TopActivityInfo> topActivities =  null;
            ArrayList<String> topAppPkgNames = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        sceneList = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:
                    if (tagName.equals("scene")) {
                        String sceneName = parser.getAttributeValue(null, "name");
                        SynergyUtils.logDebug("f", "parseConfigValueFromXml, [Scene start]: " + sceneName);
                        scene = new Scene();
                        scene.setName(sceneName);
                        // Integer.parseInt throws on a missing or non-numeric priority attribute,
                        // which aborts the parse.
                        int priority = Integer.parseInt(parser.getAttributeValue(null, "priority"));
                        scene.priority = priority;
                        SynergyUtils.logDebug("d", "Scene, setPriority: " + priority);
                    } else if (tagName.equals("feature")) {
                        String featureName = parser.getAttributeValue(null, "name");
                        int type;
                        // Switching on a null string throws NullPointerException, so a feature
                        // without a name also aborts the parse; unknown names map to -1 and are
                        // only logged.
                        switch (featureName) {
                            case "top_activity":
                                type = 1;
                                break;
                            case "audio_is_music":
                                type = 3;
                                break;
                            case "is_all_camera_available":
                                type = 0;
                                break;
                            case "audio_pkg":
                                type = 4;
                                break;
                            case "top_application":
                                type = 2;
                                break;
                            default:
                                type = -1;
                                break;
                        }
                        if (type != 0) {
                            if (type != 1) {
                            	if (type != 2) {
                                    if (type != 3) {
                                        if (type != 4) {
                                        	SynergyUtils.logInfo("f", "parseConfigValueFromXml, no match feature name:" + parser.getAttributeValue(null, "name"));
                                        } else {
                                            if (audioPkgs == null) {
                                                audioPkgs = new ArrayList();
                                            }
                                            if (audioProcesses == null) {
                                                audioProcesses = new ArrayList();
                                            }
                                            String audioPkg = parser.getAttributeValue(null, "value");
                                            String audioProcess = parser.getAttributeValue(null, "process");
                                            // audioPkgs and audioProcesses stay index-aligned: the
                                            // value and process of one audio_pkg entry share a
                                            // position. The process may be null.
                                            audioPkgs.add(audioPkg);
                                            audioProcesses.add(audioProcess);
                                        }
                                    } else if (scene != null) {
                                        // Boolean.parseBoolean returns true only for the text true
                                        // in any letter case, so a missing value gives false; flag
                                        // features outside a scene are dropped because scene is
                                        // null there.
                                        scene.setAudioIsMusic(Boolean.parseBoolean(parser.getAttributeValue(null, "value")));
                                    }
                                } else {
                                    if (topAppPkgNames == null) {
                                        topAppPkgNames = new ArrayList();
                                    }
                                    String topAppName = parser.getAttributeValue(null, "value");
                                    SynergyUtils.logDebug("f", "topAppName: " + topAppName);
                                    topAppPkgNames.add(topAppName);
                                }
                            } else {
                                if (topActivities == null) {
                                    topActivities = new ArrayList();
                                }
                                String topActivityName = parser.getAttributeValue(null, "value");
                                // The config gives only the activity name; the other fields are
                                // filled with null and -1.
                                topActivities.add(new TopActivityInfoProvider.TopActivityInfo(
                                        topActivityName, null, -1, -1));
                            }
                        } else if (scene != null) {
                            scene.setAllCameraAvailable(Boolean.parseBoolean(parser.getAttributeValue(null, "value")));
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (tagName.equals("scene")) {
                        SynergyUtils.logDebug("f", "parseConfigValueFromXml, [Scene end]");
                        // An end tag with no open scene, such as a second closing tag, adds
                        // nothing.
                        if (scene == null) {
                        	SynergyUtils.logDebug("f", "parseConfigValueFromXml, [Scene end]: scene is null! return");
                        } else {
                            // Only non-empty lists are attached, so a scene with none of a given
                            // feature keeps the value its Scene object already had for that field.
                            if (topActivities != null && !topActivities.isEmpty()) {
                                scene.setTopActivities(topActivities);
                            }
                            if (audioPkgs != null && !audioPkgs.isEmpty()) {
                                scene.mAudioPkg = audioPkgs;
                                SynergyUtils.logDebug("d", "Scene, setAudioPkg: " + audioPkgs);
                            }
                            if (audioProcesses != null && !audioProcesses.isEmpty()) {
                                scene.setAudioProcesses(audioProcesses);
                            }
                            if (topAppPkgNames != null && !topAppPkgNames.isEmpty()) {
                                scene.mTopAppPkgName = topAppPkgNames;
                            }
                            if (sceneList != null) {
                            	SynergyUtils.logDebug("f", "parseConfigValueFromXml, add Scene" + scene);
                                sceneList.add(scene);
                            } else {
                                SynergyUtils.logError("f", "parseConfigValueFromXml, mSceneArrayListList is null");
                            }
                            // Resetting here keeps one scene's features from carrying into the
                            // next scene.
                            scene = null;
                            topActivities = null;
                            audioPkgs = null;
                            audioProcesses = null;
                            topAppPkgNames = null;
                        }
                    } else if (tagName.equals("feature")) {
                    }
                    break;
                default:
                	break;
            }
            eventType = parser.next();
        }
        } catch (Exception exception) {
        	// Errors are logged and not rethrown, so callers cannot tell a partial parse from a
        	// full one.
        	SynergyUtils.logError("f", "parseConfigValueFromXml, Exception is " + exception);
        }
    }
}
