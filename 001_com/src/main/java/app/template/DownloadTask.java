/*
 * Holds the mutable state of one download: its URL, target directory and filename, last progress
 * percent, and template details copied from a DataBean. The URL is fixed by the package-private
 * constructor, so only code in this package, such as DownloadManager, can create a task. All other
 * fields are set through setters or public fields.
 */
package app.template;

import java.util.List;

import com.zendaza.server.ctsmove.main.template.model.TemplateBean;

public class DownloadTask {
    /**
     * Copied from the template's ads_unlock value when DownloadManager builds the task.
     */
    private int adsUnlock;
    /**
     * applyNow, templateId and title are public and also have setters, so callers may assign them
     * either way.
     */
    public boolean applyNow;
    private String directory;
    public List<String> fileNames;
    private String filename;
    /**
     * Percent written by DownloadManager after each chunk; no getter exposes it, but toString
     * includes it.
     */
    private int progress;
    public String templateId;
    public TemplateBean templateBean;
    public String title;
    private String url;
    public String zipfilePath;

    public int getAdsUnlock() {
        return this.adsUnlock;
    }

    public String getDirectory() {
        return this.directory;
    }

    public String getFilename() {
        return this.filename;
    }

    public TemplateBean getTemplateBean() {
        return this.templateBean;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public String getZipfilePath() {
        return this.zipfilePath;
    }

    public void setAdsUnlock(int adsUnlock) {
        this.adsUnlock = adsUnlock;
    }

    public void setApplyNow(boolean applyNow) {
        this.applyNow = applyNow;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setFileNames(List<String> list) {
        this.fileNames = list;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTemplateBean(TemplateBean templateBean) {
        this.templateBean = templateBean;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setZipfilePath(String zipfilePath) {
        this.zipfilePath = zipfilePath;
    }

    @Override
    public String toString() {
        return "DownloadTask{url='" + this.url + '\'' + ", filename='" + this.filename + '\'' + ", directory='" + this.directory + '\'' + ", progress=" + this.progress + ", templateid='" + this.templateId + '\'' + ", templateBean=" + this.templateBean + ", fileNames=" + this.fileNames + ", zipfilePath='" + this.zipfilePath + '\'' + ", title='" + this.title + '\'' + ", applyNow=" + this.applyNow + ", adsUnlock=" + this.adsUnlock + '}';
    }

    DownloadTask(String url) {
        this.url = url;
    }
}
