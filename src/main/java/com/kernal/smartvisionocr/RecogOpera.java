/*
 * Wraps one smartvisionAPI object and passes each call straight through, building engine paths
 * from the storage root and package name. init loads the engine from <storage
 * root>/AndroidWT/smartVisition/<package>/, and addTemplateFile registers SZHY.xml from that same
 * folder. The other methods load an image file or NV21 frame, pick the template and region, run
 * recognition and fetch the trimmed text, all on the api object this instance owns.
 */
package com.kernal.smartvisionocr;

import android.content.Context;

import com.kernal.smartvision.smartvisionAPI;
import com.kernal.smartvisionocr.utils.Utills;

public class RecogOpera {
	private Context context;
	/**
	 * Created lazily by getInstance; the public constructor can still make separate instances,
	 * each with its own smartvisionAPI.
	 */
	private static RecogOpera instance = null;
	private smartvisionAPI  api=null;

	public RecogOpera(Context context){
		this.context = context;
		api=new smartvisionAPI();
	}
	
	/**
	 * Only the first call's context is kept; later contexts are ignored while the instance exists.
	 */
	public static  RecogOpera getInstance(Context context){
		if(instance == null){
			instance = new RecogOpera(context);
		}
		return instance;
	}
	/**
	 * 
	 * @return 初始化结果
	 */
	public int init() {
		String root=Utills.getStorageRoot();//sd卡的路径
		String path = root + "/AndroidWT/smartVisition/"+ context.getPackageName()+"/";
        // The engine's return code is printed to standard output and handed back unchanged.
        int result = api.svInitOcrEngine(path,"");
        System.out.println("初始化返回值:"+result);
        return result;
	}

	/**
	 * 获取识别结果
	 * 
	 * @param rectROI
	 *            自定义区域的坐标
	 * @return 去掉首尾空白的识别结果
	 */
	public String getResults(int[] rectROI) {
		String result=api.svGetResults(rectROI);
		
			return result.trim();
	}

	public void setTemplate(String templateName) {
		api.svSetCurrentTemplate(templateName);
	}

	
	public void loadImageFile(String imgFullUrl,int isPortrait) {
		api.svLoadImageFile(imgFullUrl, isPortrait);
	}
	
	
	   public void loadStreamNV21(byte[] imageData, int ImageWidth, int ImageHeight,int angle)
	    {
		   api.svLoadStreamNV21(imageData,ImageWidth,ImageHeight,angle);
	    }


	public void setRoi(int[] rectROI, int nLevel, int nGroupID) {
		api.svSetROI(rectROI, nLevel, nGroupID);
	}
	


	public void uninit() {
		api.svUninitOcrEngine();
	}

	public void addTemplateFile() {
		String root = Utills.getStorageRoot();
		// Same folder that init uses, which is where Utills.copyTemplateAssets writes SZHY.xml.
		String templatePath = root + "/AndroidWT/smartVisition/"+ context.getPackageName() + "/" + "SZHY.xml";
		api.svAddTemplateFile(templatePath);
	}

	public int recognize() {
		System.currentTimeMillis();
		int nRet = api.svRecognize();
		return nRet;
	}

}
