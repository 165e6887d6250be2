/*
 * Shows short centered toasts, and a dialog whose only button ends the app process.
 */
package com.valletix.common.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    public static void ShowToast(Context context ,String str){
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(str);
        toast.show();
    }

    public static void ShowToastDialog(Context context ,String title,String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Confirming the dialog runs ExitAPP and kills the process. Dismissing it another way,
        // such as with the back key, leaves the app running.
        builder.setTitle(title).setMessage(message).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExitAPP();
            }
        }).show();
    }

    public static void ExitAPP(){
        // The process is killed by its own pid, and then the VM is exited with status 1.
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
        System.exit(1);
    }
}
