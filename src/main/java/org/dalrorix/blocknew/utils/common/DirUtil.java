/*
 * Resolves storage folders for QR codes, games and saved images, and names asset files for the
 * user agreement pages. Each path getter uses external storage when it is mounted and the data
 * directory otherwise. It creates the folder if it is missing and returns the path ending in a
 * slash, for example root + "/qr/".
 */
package org.dalrorix.blocknew.utils.common;

import android.os.Environment;

import java.io.File;

public class DirUtil {
   public static final String FILE_USER_NEGOTIATION = "indexUserNegotiation.html";
   public static final String FILE_USER_PRIVACY_TERM = "indexUserPrivacyTerm.html";
   /**
    * Android serves this URL prefix from the app's assets folder.
    */
   public static final String ROOT_DIR = "file:///android_asset/";

   public static String getQRPath(){
      String QRPath;
      if (checkSDCard()){
         QRPath = Environment.getExternalStorageDirectory() + "/qr/";
      }else{
         QRPath = Environment.getDataDirectory().getPath() + "/qr/";
      }
      File file = new File(QRPath);
      if(!file.exists()){
         // The path is returned whether or not mkdirs succeeds.
         file.mkdirs();
      }
      return QRPath;
   }
   public static String getGamePath(){
      String GamePath;
      if (checkSDCard()){
         GamePath = Environment.getExternalStorageDirectory() + "/game/";
      }else{
         GamePath = Environment.getDataDirectory().getPath() + "/game/";
      }
      File file = new File(GamePath);
      if(!file.exists()){
         file.mkdirs();
      }
      return GamePath;
   }
   public static String getSaveIamgePath(){
      String IamgePath;
      if (checkSDCard()){
         IamgePath = Environment.getExternalStorageDirectory() + "/image/";
      }else{
         IamgePath = Environment.getDataDirectory().getPath() + "/image/";
      }
      File file = new File(IamgePath);
      if(!file.exists()){
         file.mkdirs();
      }
      return IamgePath;
   }
   public static boolean checkSDCard(){
      // True only for MEDIA_MOUNTED; a read-only mount counts as unavailable.
      return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
   }
}
