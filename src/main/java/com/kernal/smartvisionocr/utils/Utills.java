/*
 * Loads the app's OCR configuration XML and keeps the engine's data files current in storage.
 * copyAssetsIfNeeded compares the bundled version.txt with the stored copy under <storage
 * root>/AndroidWT/smartVisition/<package>/. When they differ or the folder looks incomplete, it
 * calls copyTemplateAssets and mergeAssetFiles to rewrite the files there. loadConfig reads an XML
 * file from that same folder into a KernalLSCXMLInformation, pairing each SmartVisition element
 * with the ScanningFrame elements whose parent has the same Type. Every method that touches files
 * builds its path from getStorageRoot, so they all share one directory.
 */
package com.kernal.smartvisionocr.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.kernal.smartvisionocr.model.ConfigParamsModel;
import com.kernal.smartvisionocr.model.TempleModel;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Utills {
	private static boolean initialized = false;

	/**
	 * True on API level 19 (KitKat) and above; it is evaluated once, when the class loads.
	 */
	public static final boolean isKitKatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    /**
     * Builds a KernalLSCXMLInformation from the named XML file in the app's data folder, where
     * readAll true keeps only templates marked isselected and false keeps every template. It never
     * throws: any parse or lookup failure returns whatever was filled in before it, down to the
     * constructor's defaults.
     */
    public static KernalLSCXMLInformation  loadConfig(Context context,String xmlFile, boolean readAll) {
        KernalLSCXMLInformation information = new KernalLSCXMLInformation();
        String root = getStorageRoot();
        String xmlPath = root + "/AndroidWT/smartVisition/" + context.getPackageName() + "/" + xmlFile;
        Document docs = null;
        // Stays empty when the file is absent, so the parse below fails and docs remains null.
        String str = "";

        try {
            File xmlF = new File(xmlPath);
            if (xmlF.exists()) {

                FileInputStream fin = new FileInputStream(xmlPath);
                // available() is taken as the whole file size and one read fills the buffer; the
                // bytes are decoded with the platform charset, then re-encoded as UTF-8 for the
                // parser.
                int length = fin.available();
                byte[] buffer = new byte[length];
                fin.read(buffer);
                fin.close();
                str = new String(buffer);
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            docs = builder.parse(new ByteArrayInputStream(str.getBytes("UTF-8")));
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null docs, a missing element or attribute, or a non-numeric number attribute all land
        // in the catch below, which returns the partly filled result.
        try {
            Element root1 = docs.getDocumentElement();
            // item(0) is null when no such element exists, and the null then aborts the whole read
            // through the catch.
            Node nodePlatform = root1.getElementsByTagName("Platform").item(0);
            Node nodeProduct = root1.getElementsByTagName("Product").item(0);
            NodeList nodeTemplate = root1.getElementsByTagName("SmartVisition");
            NodeList nodeScanframe = root1.getElementsByTagName("ScanningFrame");
            root1.getElementsByTagName("width");

            int templatecount = nodeTemplate.getLength();
            // 获取平台属性
            if (nodePlatform.getNodeName().equals("Platform")) {
                NamedNodeMap attrmap1 = nodePlatform.getAttributes();
                Node platformatr = attrmap1.getNamedItem("Android");
                information.platform = platformatr.getNodeValue();
            }

            if (nodeProduct.getNodeName().equals("Product")) {
                NamedNodeMap attrmap2 = nodeProduct.getAttributes();
                Node typeatr = attrmap2.getNamedItem("Type");
                // This replaces the ten-slot default array, so its length follows the attribute:
                // Type="A#B#C" gives three entries.
                information.productTypes = typeatr.getNodeValue().split("#");
            }

            for (int i = 0; i < templatecount; i++) {
                TempleModel temp = new TempleModel();
                Node nodeTemplateTmp = nodeTemplate.item(i);
                if (nodeTemplateTmp.getNodeName().equals("SmartVisition")) {
                    NamedNodeMap attrmapTemplateTmp = nodeTemplateTmp.getAttributes();
                    Node typeatrTemplate = attrmapTemplateTmp.getNamedItem("Type");
                    Node nameatrTemplate = attrmapTemplateTmp.getNamedItem("name");
                    Node isSelectedatrTemplate = attrmapTemplateTmp.getNamedItem("isselected");
                    temp.type = typeatrTemplate.getNodeValue();
                    temp.name = nameatrTemplate.getNodeValue();
                    // Boolean.valueOf is true only for the text "true" in any letter case; any
                    // other text gives false.
                    temp.selected = Boolean.valueOf(isSelectedatrTemplate.getNodeValue());
                    // readAll为true时只取选中的SmartVisition，否则取全部
                    if (temp.selected == true || !readAll) {
                        // With readAll true, a template whose isselected is false is skipped along
                        // with its frames.
                        information.templates.add(temp);
                        List<ConfigParamsModel> paramsModels = new ArrayList<ConfigParamsModel>();
                        // Every ScanningFrame in the whole document is checked, not only those
                        // under this element, and a frame is kept when its parent's Type matches;
                        // a parent without a Type attribute throws and ends the read.
                        for (int j = 0; j < nodeScanframe.getLength(); j++) {
                            if (nodeScanframe.item(j).getParentNode().getAttributes().getNamedItem("Type").getNodeValue()
                                    .equals(typeatrTemplate.getNodeValue())) {
                                ConfigParamsModel paramsModel = new ConfigParamsModel();
                                NamedNodeMap atrList = nodeScanframe.item(j).getAttributes();
                                Node typeSub = atrList.getNamedItem("Type");
                                Node widthSub = atrList.getNamedItem("width");
                                Node heightSub = atrList.getNamedItem("height");
                                Node colorSub = atrList.getNamedItem("color");
                                Node lpXSub = atrList.getNamedItem("leftPointX");
                                Node lpYSub = atrList.getNamedItem("leftPointY");
                                Node nameTextSize = atrList.getNamedItem("nameTextSize");
                                Node nameTextColor = atrList.getNamedItem("nameTextColor");
                                Node namePointX = atrList.getNamedItem("namePositionX");
                                Node namePointY = atrList.getNamedItem("namePositionY");
                                Node nameSub = atrList.getNamedItem("name");
                                Node ocrSub = atrList.getNamedItem("ocrId");

                                // width, height and the name positions go through Float.valueOf,
                                // so an empty or non-numeric value throws NumberFormatException
                                // and stops the read.
                                paramsModel.type = typeSub.getNodeValue();
                                // 获取宽度
                                paramsModel.width = Float.valueOf(widthSub.getNodeValue());
                                // 获取高度
                                paramsModel.height = Float.valueOf(heightSub.getNodeValue());
                                // 获取颜色代码
                                paramsModel.color = colorSub.getNodeValue();
                                // 获取字段名元素
                                paramsModel.name = nameSub.getNodeValue();
                                // 获取字段名字号
                                paramsModel.nameTextSize = nameTextSize.getNodeValue();
                                // 获取字段名字体颜色
                                paramsModel.nameTextColor = nameTextColor.getNodeValue();
                                // 获取字段名位置X
                                paramsModel.namePositionX = Float.valueOf(namePointX.getNodeValue());
                                // 获取字段名位置Y
                                paramsModel.namePositionY = Float.valueOf(namePointY.getNodeValue());

                                // An empty leftPointX or leftPointY is allowed and leaves the
                                // field at 0f.
                                if (!lpXSub.getNodeValue().equals("")) {
                                    // X轴坐标
                                    paramsModel.leftPointX = Float.valueOf(lpXSub.getNodeValue());
                                }
                                if (!lpYSub.getNodeValue().equals("")) {
                                    paramsModel.leftPointY = Float.valueOf(lpYSub.getNodeValue());
                                }
                                paramsModel.ocrId = ocrSub.getNodeValue();
                                paramsModels.add(paramsModel);
                            }
                        }
                        // Entries are keyed by template Type, so a later template with the same
                        // Type replaces the earlier frame list while both stay in templates; a
                        // kept template with no matching frames maps to an empty list.
                        information.configParams.put(typeatrTemplate.getNodeValue(), paramsModels);
                    }
                }
            }
            return information;
        } catch (Exception e) {
            return information;
        }

    }

    /**
     * Returns the external storage directory when its state is mounted, otherwise the system root
     * directory.
     */
    public static  String getStorageRoot() {
        String rootDir = null;
        String stats = Environment.getExternalStorageState();
        if(stats.equals(Environment.MEDIA_MOUNTED))
            rootDir  = Environment.getExternalStorageDirectory().toString();
        if(rootDir== null)
            rootDir  = Environment.getRootDirectory().toString();
        return rootDir;
    }
    /**
     * Copies the bundled SmartVisition assets into the data folder when the bundled version.txt
     * differs from the stored one, or when the folder holds fewer than 11 entries. Without mounted
     * external storage it only shows an alert and copies nothing, and any exception ends it
     * silently.
     */
    public static void copyAssetsIfNeeded(Context context) {
        String srcPath = "SmartVisition/";
        String dirPath = getStorageRoot() + "/AndroidWT/smartVisition/" + context.getPackageName() + "/";
        String oldAssetsPath = getStorageRoot() + "/AndroidWT/smartVisition/" + context.getPackageName() + "/";
        String stats = Environment.getExternalStorageState();
        String newVersion = "";
        String oldVersion = "";
        boolean isNeedUpdate = false;
        if (!stats.equals(Environment.MEDIA_MOUNTED)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage("请装载SD卡后再运行本程序,否则识别会出现问题");
            builder.show();
        } else {
            try {
                // The bundled version is read with available() as its length, the same way
                // loadConfig reads its XML.
                InputStream versionStream = context.getAssets().open(srcPath + "version.txt");
                int length = versionStream.available();
                byte[] buffer = new byte[length];
                versionStream.read(buffer);
                versionStream.close();
                newVersion = new String(buffer);

                String root = getStorageRoot();
                if ((root == null) || (root.equals(""))) {
                    return;
                } else {
                    String strAssetsPath = oldAssetsPath + "version.txt";
                    File verFile = new File(strAssetsPath);
                    // Without a stored version.txt, oldVersion stays empty, so any non-empty
                    // bundled version forces a full copy, as on first launch.
                    if (verFile.exists()) {
                        FileReader frV = new FileReader(strAssetsPath);
                        BufferedReader brV = new BufferedReader(frV);
                        String line = "";
                        while ((line = brV.readLine()) != null) {
                            oldVersion = oldVersion + line;
                        }
                        brV.close();
                        frV.close();
                    }

                    // This is an exact string comparison, so any character difference between the
                    // two version texts counts as an update.
                    if (!newVersion.equals(oldVersion)) {
                        isNeedUpdate = true;
                    }

                    if (isNeedUpdate) {
                        File file = new File(dirPath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        copyTemplateAssets(context);
                        String[] files = new String[] { "pntWTPENPDA1.lib", "pntWTPENPDA2.lib" };
                        // The two library parts are joined in this order into one pntWTPENPDA.lib.
                        mergeAssetFiles(files, "pntWTPENPDA.lib", context);
                    } else {
                        String oldAssetsPath1 = Utills.getStorageRoot() + "/AndroidWT/smartVisition/" + context.getPackageName() + "/";
                        File[] filesList = new File(oldAssetsPath1).listFiles();
                        // A full copy leaves 11 entries, the ten files from copyTemplateAssets
                        // plus the merged library, so fewer triggers a full rewrite; listFiles
                        // returns null when the folder is absent, and the catch then turns that
                        // into a silent return.
                        if (filesList.length < 11) {
                            copyTemplateAssets(context);
                            String[] files = new String[] { "pntWTPENPDA1.lib", "pntWTPENPDA2.lib" };
                            mergeAssetFiles(files, "pntWTPENPDA.lib", context);
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                return;
            }
        }

    }

    /**
     * Writes the named assets from SmartVisition/ one after another into newFile in the data
     * folder, deleting any existing file first; for example, parts of 1,000 and 500 bytes give a
     * 1,500-byte file. An IOException from a missing asset or a failed write goes to the caller.
     */
    public static void mergeAssetFiles(String files[], String newFile, Context conext) throws IOException {
        String libPath = getStorageRoot() + "/AndroidWT/smartVisition/"+ conext.getPackageName()+ "/" + newFile;
        File newFileFile = new File(libPath);
        if (newFileFile.exists() && newFileFile.isFile()) {
            newFileFile.delete();
        }
        OutputStream libOut = new FileOutputStream(libPath);
        int index = 0;
        int byteCount = 0;
        byte[] buffer = new byte[1024];
        for (index = 0; index < files.length; index++) {
            InputStream in = conext.getAssets().open("SmartVisition/" + files[index]);

            while ((byteCount = in.read(buffer)) != -1) { // 循环从输入流读取 buffer字节

                libOut.write(buffer, 0, byteCount); // 将读取的输入流写入到输出流

            }
            libOut.flush(); // 刷新缓冲区

            in.close();
        }
        libOut.close();
    }


    /**
     * Copies the ten listed assets from SmartVisition/ into the data folder, overwriting each one;
     * a failure on one file is printed and the loop moves on to the next.
     */
    public static void copyTemplateAssets(Context context) {
        // 设置srcpath路径
        String srcPath = "SmartVisition/";
        String PATH = Utills.getStorageRoot() + "/AndroidWT/smartVisition/"+ context.getPackageName()+"/";
        InputStream in = null;
        String[] files = new String[] { "SZHY.xml", "appTemplateConfig.xml", "appTemplatePortraitConfig.xml", "version.txt",
                "WTPENPDA.lib", "thocr_vl_digit_capitals.lib", "THOCR_Num_Char.lib", "vin.dat", "thocr_bank_all.lib",
                "GRAY_GENERAL_VIN.lib" };

        for (int index = 0; index < files.length; index++) {
            String strDis = PATH + files[index];
            File file = new File(PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            File disfile = new File(strDis);
            // The old copy is deleted before the asset is opened, so if the asset is missing the
            // file is gone afterwards.
            if (disfile.exists()) {
                disfile.delete();
            }
            try {
                in = context.getAssets().open(srcPath + files[index]);
                OutputStream out_ = new FileOutputStream(strDis);
                byte[] buffer = new byte[1024];
                int size = 0;
                // Loops until read returns no more bytes, writing each chunk of up to 1024 bytes
                // as it arrives.
                while ((size = in.read(buffer)) > 0) {
                    out_.write(buffer, 0, size);
                }
                out_.flush();
                out_.close();
                in.close();
            } catch (Exception e) {
                System.out.println(files[index] + "is not find");

            }

        }
    }

}
