package com.bradania.android.sdk.Public;

import java.io.Serializable;

/**
 * A speed-test server as the server list gives it. Downloads go to
 * Scheme://Domain + DownloadFolderPath + "image31.jpg", uploads to
 * Scheme://Domain + UploadFolderPath + "upload." + Script; Id 0 marks a custom server, which uses
 * CustomDownloadURL and CustomUploadURL instead.
 */
public class Server implements Serializable {

    private static final long serialVersionUID = 0L;

    public Integer Id;
    public String Domain;
    public String Scheme;
    public String DownloadFolderPath;
    public String UploadFolderPath;
    public String Script;
    public String CustomDownloadURL;
    public String CustomUploadURL;

    public Server() {
    }

    public Server(Server other) {
        this.Id = other.Id;
        this.Domain = other.Domain;
        this.Scheme = other.Scheme;
        this.DownloadFolderPath = other.DownloadFolderPath;
        this.UploadFolderPath = other.UploadFolderPath;
        this.Script = other.Script;
        this.CustomDownloadURL = other.CustomDownloadURL;
        this.CustomUploadURL = other.CustomUploadURL;
    }

    public String printInfo() {
        if (Id != null && Id == 0)
            return "Custom|" + CustomDownloadURL + "|" + CustomUploadURL;
        return Id + "|" + Scheme + "://" + Domain;
    }

    @Override
    public String toString() {
        return "Server{" + printInfo() + "}";
    }
}
