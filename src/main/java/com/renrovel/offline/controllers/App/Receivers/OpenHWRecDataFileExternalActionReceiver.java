/*
 * Reads the file behind a content: or file: Uri into a string. It hands that string to the
 * callback under "OutputRecData", together with OUTPUT_REC_DATA_ACTION. accepts checks only the
 * scheme, so any such file is read. The Uri is opened through the ContentResolver of the Context
 * given to the constructor. The callback always receives the action, with either the data or an
 * error.
 */
package com.renrovel.offline.controllers.App.Receivers;

import android.content.Context;
import android.net.Uri;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageManager;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/***
 * This class's purpose is to check if the Intent has a File Path for an HW RecData file and then
 * create a PageAction so a controller can take it
 */
public class OpenHWRecDataFileExternalActionReceiver implements PageAction.PageActionOwner, PageManager.ActionReceiver {

    public static final PageAction OUTPUT_REC_DATA_ACTION = new PageAction(OpenHWRecDataFileExternalActionReceiver.class, "outputRecData");

    /**
     * Used only to reach the ContentResolver, so it must be set before handle runs.
     */
    private Context appContext;

    public OpenHWRecDataFileExternalActionReceiver(Context appContext){
        this.appContext = appContext;
    }

    @Override
    public boolean accepts(Object context) {

        boolean shouldHandle = false;

        if(context!=null && context instanceof Uri) {
            Uri uri = (Uri)context;
            shouldHandle = "content".equals(uri.getScheme()) || "file".equals(uri.getScheme());
        }

        return shouldHandle;
    }

    @Override
    public void handle(Object context, PageManager.ActionCallback responder) {

        Uri uri = (Uri)context;
        HWDataContext dataContext = null;
        HWError error = null;
        int dataInt = 0;

        InputStream in = null;
        // Buffers the whole file in memory before it is decoded.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {

            in = this.appContext.getContentResolver().openInputStream(uri);
            InputStreamReader isr = new InputStreamReader(in);

            // Reads one byte at a time until -1 marks the end of the stream.
            dataInt = in.read();
            while (dataInt != -1) {

                out.write(dataInt);

                dataInt = in.read();
            }
            isr.close();

        } catch (FileNotFoundException e) {
            // A missing file sets no error here. It leaves the buffer empty, and the empty-output
            // check below then reports the error.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            error = new HWError("",0,"");
        }
        catch(Exception e){
            e.printStackTrace();
            error = new HWError("",0,"");
        }
        finally {
            // in stays null if openInputStream threw, in which case the close is skipped.
            if(in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // Decodes the bytes with the platform default charset.
        String outputStringData = out.toString();
        // An empty file also ends as an error, because an empty string is rejected even when
        // reading succeeded.
        if(error == null && outputStringData != null && !outputStringData.isEmpty()){

            dataContext = new HWDataContext();
            dataContext.set("OutputRecData", outputStringData);

        }
        else{
            error = new HWError("",0,"");
        }

        responder.complete(OUTPUT_REC_DATA_ACTION, dataContext, error);

    }
}
