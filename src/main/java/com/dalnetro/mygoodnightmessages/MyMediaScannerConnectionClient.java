/*
 * Asks the system media scanner to index one file. The constructor records the file's absolute
 * path and MIME type, then opens the connection. The scan starts in the connected callback, and
 * the connection is closed once the scan reports completion.
 */
package com.dalnetro.mygoodnightmessages;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

final class MyMediaScannerConnectionClient implements MediaScannerConnection.MediaScannerConnectionClient  {      
       private MediaScannerConnection mConn;
       private String mFileName ;
       private String mMimeType ;
       public MyMediaScannerConnectionClient(Context ctx, File file, String mimeType){
          mFileName = file.getAbsolutePath();
          mMimeType= mimeType;
          mConn = new MediaScannerConnection(ctx, this);
          // Connection is asynchronous. scanFile may only run once onMediaScannerConnected fires.
          mConn.connect();
      }
      public void onMediaScannerConnected(){                                                        
          mConn.scanFile(mFileName, mMimeType);                         
   }
   public void onScanCompleted(String path, Uri uri){
      // Disconnects after the single scan, so each instance handles one file.
      mConn.disconnect();
   }
}
