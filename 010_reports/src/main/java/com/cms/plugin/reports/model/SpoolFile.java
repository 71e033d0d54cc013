package com.cms.plugin.reports.model;

/**
 * One spool file of the list: the five values that name it on the server (file name, job name,
 * job user, job number and file number) and what the table shows of it. Values are kept as the
 * server sends them; time, status and user data stay null when the server leaves them out.
 */
public class SpoolFile {

    /**
     * These first five values together name the file on the server, so all of them are needed to
     * ask for it again.
     */
    private String spoolFileName;
    private String jobName;
    private String jobUser;
    private String jobNumber;
    private String fileNumber;
    /**
     * Date, time and page count are kept as text, the way the server sends them. Nothing here
     * parses them.
     */
    private String date;
    private String time;
    /**
     * The handler trims this value: "  12" arrives as "12".
     */
    private String noOfPages;
    private String status;
    private String userData;

    public String getSpoolFileName() {
        return spoolFileName;
    }

    public void setSpoolFileName(String spoolFileName) {
        this.spoolFileName = spoolFileName;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobUser() {
        return jobUser;
    }

    public void setJobUser(String jobUser) {
        this.jobUser = jobUser;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getFileNumber() {
        return fileNumber;
    }

    public void setFileNumber(String fileNumber) {
        this.fileNumber = fileNumber;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNoOfPages() {
        return noOfPages;
    }

    public void setNoOfPages(String noOfPages) {
        this.noOfPages = noOfPages;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }
}
