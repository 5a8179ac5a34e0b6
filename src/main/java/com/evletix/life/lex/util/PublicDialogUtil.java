/*
 * Singleton front for PublicDialog. getInstantiation builds a new dialog for the given context on
 * every call, and publicDialog fills in the title, message, button labels and cancel visibility.
 * publicDialog also stores a DialogDo that runs when confirm is tapped. The overloads pass null
 * for labels they omit, and the full method replaces those with default texts. Any button click
 * cancels the dialog before the confirm check.
 */
package com.evletix.life.lex.util;

import android.content.Context;
import android.view.View;

import com.evletix.life.lex.widget.dialog.PublicDialog;
import com.evletix.life.tpllex.R;

/**
 * 公共弹出框Util 方便一个类只能添加一个监听的局限；（详见：com.evletix.life.lex.widget.dialog.PublicDialog）
 */
public class PublicDialogUtil {

    private static PublicDialogUtil dialogUtil;

    private PublicDialogUtil(){

    }

    private Context context;
    private PublicDialog dialog;

    public static PublicDialogUtil getInstantiation(Context context){

        if(dialogUtil==null){
            dialogUtil=new PublicDialogUtil();
        }
        // init runs on every call, so the dialog is rebuilt for the latest context and the
        // previous one is replaced.
        dialogUtil.init(context);

        return  dialogUtil;
    }

    private void init(Context context){

        this.context=context;

        dialog=PublicDialog.createDialog(this.context, new PublicDialog.DialogBtnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelled for any button; only the confirm button then runs the stored action.
                dialog.cancel();
                switch (view.getId()){
                    case R.id.public_dialog_confirm:
                        if (dialogDo != null){
                            dialogDo.doing();
                        }
                        break;
                }
            }
        });

    }

    /**
     * Action from the latest publicDialog call; when it is null, confirm just closes the dialog.
     */
    private DialogDo dialogDo;

    public void publicDialog(String title,String msg,String confirmContent,String cancleContent,boolean isCancelVisibility,DialogDo dialogDo){

        this.dialogDo = dialogDo;

        dialog.onWindowFocusChanged(false);
        dialog.setCancelVisibility(isCancelVisibility);
        dialog.setTitle(title == null ? "提示" : title);
        dialog.setContent(msg == null ? "" : msg);
        dialog.setCancleContent(cancleContent == null ? "取消" : cancleContent);
        dialog.setConfirmContent(confirmContent == null ? "确定" : confirmContent);
        dialog.show();

    }

    public void publicDialog(String msg,String confirmContent){
        // Message and confirm label only: default title, hidden cancel button and no action.
        publicDialog(null,msg,confirmContent,null,false,null);
    }

    public void publicDialog(String msg,String confirmContent,DialogDo dialogDo){
        publicDialog(null,msg,confirmContent,null,false,dialogDo);
    }

    public void publicDialog(String title,String msg,String confirmContent,DialogDo dialogDo){
        publicDialog(title,msg,confirmContent,null,false,dialogDo);
    }

    /**
     * The only overload that shows the cancel button.
     */
    public void publicDialog(String title,String msg,String confirmContent,String cancleContent,DialogDo dialogDo){
        publicDialog(title,msg,confirmContent,cancleContent,true,dialogDo);
    }

    public interface DialogDo {
        void doing();
    }

}
