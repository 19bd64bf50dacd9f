/*
 * Runs each client operation once against one AFT4C server and prints every result. It uploads a
 * local file into a server folder, then queries the task, lists the folder, checks that the
 * uploaded file exists, downloads it back beside the local file and asks the server to copy it
 * into a "host" subfolder. The service port carries the transfers and the task query, and the
 * manage port carries the list and existence queries. One AftClient serves every call, and the
 * later steps depend on the upload having stored the file.
 */
import cn.com.drabevia.aft4c.sdk.api.IAftClient;
import cn.com.drabevia.aft4c.sdk.api.model.host.HostTransferArgs;
import cn.com.drabevia.aft4c.sdk.api.model.host.HostTransferFile;
import cn.com.drabevia.aft4c.sdk.api.model.local.DownloadFile;
import cn.com.drabevia.aft4c.sdk.api.model.local.TransferArgs;
import cn.com.drabevia.aft4c.sdk.api.model.local.UploadFile;
import cn.com.drabevia.aft4c.sdk.api.model.query.FileIsExist;
import cn.com.drabevia.aft4c.sdk.api.model.query.QueryFileList;
import cn.com.drabevia.aft4c.sdk.api.model.query.QueryTask;
import cn.com.drabevia.aft4c.sdk.api.support.AftClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Uses the SDK once for each job. Arguments: server IP, service port, manage port, user name,
 * password, a local file, a folder on the server.
 */
public class AftClientExample {

    public static void main(String[] args) {
        // Seven arguments are read by position, so fewer than seven throw
        // ArrayIndexOutOfBoundsException, and a non-numeric port throws NumberFormatException.
        String ip = args[0];
        int servicePort = Integer.parseInt(args[1]);
        int managePort = Integer.parseInt(args[2]);
        String user = args[3];
        String passWord = args[4];
        File localFile = new File(args[5]);
        String serverFolder = args[6];
        // This is the server path that the list, existence, download and host steps expect the
        // upload to have produced, for example "/in" plus "a.txt" gives "/in/a.txt".
        String serverFile = serverFolder + "/" + localFile.getName();
        IAftClient client = new AftClient();

        // Each path list is a mutable ArrayList built from a one-element list.
        String taskId = client.upload(new UploadFile(ip, servicePort,
                new ArrayList<>(Collections.singletonList(localFile.getPath())), serverFolder + "/"),
                new TransferArgs("oper01", user, passWord, "app01"));
        System.out.println("upload task: " + taskId);

        System.out.println("task: " + client.queryTask(new QueryTask("oper01", user, passWord, "app01", ip, servicePort,
                taskId, (short) 0, (short) -1)));

        System.out.println("files: " + client.queryFileList(new QueryFileList("oper01", user, passWord, "app01",
                "base", ip, managePort, serverFolder)));

        System.out.println("exists: " + client.fileIsExist(new FileIsExist("oper01", user, passWord, "app01",
                "base", ip, managePort, serverFile)));

        // When the local path has no parent folder, getParentFile is null and the copy is created
        // relative to the working directory.
        File copy = new File(localFile.getParentFile(), "copy-of-" + localFile.getName());
        System.out.println("download task: " + client.download(new DownloadFile(ip, servicePort, managePort, "base",
                new ArrayList<>(Collections.singletonList(serverFile)), copy.getPath()),
                new TransferArgs("oper01", user, passWord, "app01")) + ", written to " + copy);

        String hostFolder = serverFolder + "/host/";
        // The same IP and service port are given as both the transfer side and the receiving side,
        // so the server copies the file to itself.
        System.out.println("host upload task: " + client.hostUpload(new HostTransferFile(ip, servicePort, ip, servicePort,
                new ArrayList<>(Collections.singletonList(serverFile)), hostFolder),
                new HostTransferArgs("oper01", user, passWord, "app01")) + ", copied to " + hostFolder + localFile.getName());
    }
}
