// Stand-in for the native SmartVision OCR engine (com.kernal.smartvision.smartvisionAPI, a JNI
// library that is not available here). It keeps what it is given (engine path, templates, ROI,
// frame) and recognises nothing: there is no engine, and the licence check stays in force in
// RecogService, which never accepts the developer code.
package com.kernal.smartvision;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class smartvisionAPI {

    /** Engine error codes returned here. */
    public static final int ERROR_NO_ENGINE_FILES = -10001;
    public static final int ERROR_NOT_INITIALISED = -10002;
    public static final int ERROR_NOTHING_RECOGNISED = -10003;

    private String enginePath;
    private final List<String> templateFiles = new ArrayList<>();
    private String currentTemplate;
    private int[] roi;
    private byte[] frame;

    public int svInitOcrEngine(String path, String reserved) {
        if (path == null || !new File(path).isDirectory()) {
            return ERROR_NO_ENGINE_FILES;
        }
        enginePath = path;
        return 0;
    }

    public int svAddTemplateFile(String templatePath) {
        if (enginePath == null) {
            return ERROR_NOT_INITIALISED;
        }
        templateFiles.add(templatePath);
        return 0;
    }

    public int svSetCurrentTemplate(String templateName) {
        currentTemplate = templateName;
        return 0;
    }

    public int svSetROI(int[] rectROI, int level, int groupId) {
        roi = rectROI == null ? null : rectROI.clone();
        return 0;
    }

    public int svLoadImageFile(String imgFullUrl, int isPortrait) {
        return new File(imgFullUrl).isFile() ? 0 : ERROR_NOTHING_RECOGNISED;
    }

    public int svLoadStreamNV21(byte[] imageData, int width, int height, int angle) {
        frame = imageData;
        return 0;
    }

    public int svRecognize() {
        return enginePath == null ? ERROR_NOT_INITIALISED : ERROR_NOTHING_RECOGNISED;
    }

    public String svGetResults(int[] rectROI) {
        return "";
    }

    public void svUninitOcrEngine() {
        enginePath = null;
        templateFiles.clear();
        frame = null;
    }
}
