/*
 * Tracks one image upload: its list position, file name, local and remote paths, the target
 * directory and a tag, with plain accessors for the paths and a setter for the position.
 */
package com.dorlera.automobile.entity;

// 上传图片需要保存的信息
public class UploadImageInfo extends BaseBean {
    public int position;
    public String fileName;
    public String localPath;
    public String remotePath;
    /** 上传到的目录 */
    public String saveDirectory;

    public String tag;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
