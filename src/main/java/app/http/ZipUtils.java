/*
 * Extracts every entry of a zip archive into an IdentifyResources folder under the given output
 * path and skips any entry whose resolved path falls outside that folder. It then deletes the file
 * or folder named by the archive path minus its last four characters. The depth-first recursive
 * delete used for that cleanup is also public.
 */
package app.http;

import app.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    //功能：实现Zip文件的解压，输入压缩包名字和绝对路径，输出压缩包全部的文件


    public static void unzip(String zipFileString, String outPathString) throws IOException {
        // Entries land in outPathString/IdentifyResources, not in outPathString itself; e.g.
        // "/sdcard/x" becomes "/sdcard/x/IdentifyResources".
        outPathString = outPathString + "/IdentifyResources"; //输出文件的绝对路径
        File file = new File(zipFileString);
        if (!file.exists()) {
            file.mkdirs();
        }

        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString)); //读入压缩包
        ZipEntry zipEntry;
        String szName;
        while ((zipEntry = inZip.getNextEntry()) != null) {  //遍历压缩包下的所有文件
            szName = zipEntry.getName();
            if (zipEntry.isDirectory()) { //如果目录下有文件夹，则创建文件夹
                // Directory entry names end with a slash, which is removed before the folder path
                // is built; e.g. "img/" becomes "img".
                szName = szName.substring(0, szName.length() - 1);

                File folder = new File(outPathString + File.separator + szName);
                // Canonical paths resolve ".." parts, so an entry such as "../a" that would land
                // outside the output folder is skipped instead of created.
                if (!isInsideDir(outPathString, folder)) {
                    continue;
                }
                folder.mkdirs();

            } else { //判断不是文件夹
                Logger.getInstance().e(outPathString + File.separator + szName); //输出文件路径信息

                File file2 = new File(outPathString + File.separator + szName);
                if (!isInsideDir(outPathString, file2)) {
                    continue;
                }

                //判断文件路径是否存在，如果不存在，需要创建目标路径目录，否则FileOutputStream方法无法创建文件
                if (!file2.exists()) {
                    Logger.getInstance().e("Create the file:" + outPathString + File.separator + szName);
                    file2.getParentFile().mkdirs();
                    file2.createNewFile();
                }

                FileOutputStream out = new FileOutputStream(file2); //输出文件路径
                int len;
                byte[] buffer = new byte[1024];
                // inZip.read returns -1 at the end of the current entry, not the end of the
                // archive, so each loop copies exactly one file.
                while ((len = inZip.read(buffer)) != -1) { //写入文件
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
            }


        }
        inZip.close();
        Logger.getInstance().e("----> outPathString : " + outPathString + "," + "zipFileString : " + zipFileString);
        // Drops the last four characters, which for a name like "/x/res.zip" gives "/x/res"; that
        // path is then deleted.
        String oo = zipFileString.substring(0, zipFileString.length() - 4);
        Logger.getInstance().e("zipFileString sub string : " + oo);

        boolean flag = deleteRecursively(new File(oo));
        Logger.getInstance().e("flag delFiles file : " + flag);
    }


    /**
     * Deletes children before the parent because a directory must be empty to be deleted; returns
     * false at the first child that cannot be removed and leaves the rest in place.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();

            for (File child : files) {
                boolean flag = deleteRecursively(child);
                if (!flag) {
                    return flag;
                }
            }
        }
        return file.delete();
    }

    // 防止压缩包内的条目路径跳出输出目录
    private static boolean isInsideDir(String dirPath, File target) throws IOException {
        // The separator is appended so that a sibling folder such as IdentifyResources2 does not
        // pass the prefix test.
        String dir = new File(dirPath).getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(dir);
    }


}
