/*
 * Builds one shared modal alert dialog through chained setters. create replaces any previous
 * instance, the setters fill in the title, message, buttons and an optional input field, and
 * showDialog arranges the buttons and shows the dialog. The companion's mDialog holds the latest
 * dialog, and most setters return it, so every call in a chain works on that one instance.
 * setLayout reads the button flags that leftBtn and rightBtn set, so showDialog must come last.
 * When an OnDialogClickListener is set, the right button checks the input text and reports it to
 * that listener instead of calling its plain click listener.
 */
package com.melranex.scanvas.utils

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button

import com.blankj.utilcode.util.KeyboardUtils
import com.melranex.scanvas.R
import com.melranex.scanvas.data.enum_.InputEnum

import kotlinx.android.synthetic.main.base_alert_dialog.*

import org.jetbrains.anko.backgroundResource

class DialogUtils private constructor(context: Context,theme:Int) : Dialog(context, theme) {

    /**
     * leftBtn and rightBtn set these flags, and setLayout picks one of four button layouts from
     * the pair.
     */
    private var isLeftBtn = false
    private var isRightBtn = false
    /**
     * When this is non-null, the right button stops acting as a plain click and instead checks the
     * input, then reports the result through this listener.
     */
    private var mListener : OnDialogClickListener ?= null
    /**
     * Upper bound on the trimmed input length, checked in the right button's handler; title and
     * setInputView both reset it.
     */
    private var textMaxLength : Int = 20
    /**
     * Selects which content check the right button applies before it accepts the input.
     */
    private var inputType  = InputEnum.string

    companion object {
        /**
         * Only the most recent dialog is kept, and create dismisses the previous one before
         * replacing it.
         */
        lateinit var mDialog : DialogUtils
        fun create(context: Context) : DialogUtils{
            // Before the first create the lateinit field is unset, so reading it throws; this
            // catch swallows that and any failure to dismiss.
            try {
                mDialog.dismiss()
            } catch (e: Exception) {
            }
            mDialog = DialogUtils(context,R.style.LightProgressDialog)
            mDialog.setContentView(R.layout.base_alert_dialog)
            mDialog.setCancelable(false)
            mDialog.setCanceledOnTouchOutside(false)
            // Centers the dialog and sets the background dim to 0.2 before writing the attributes
            // back to the window.
            mDialog.window?.attributes?.gravity = Gravity.CENTER
            var lp: WindowManager.LayoutParams ?= mDialog.window?.attributes
            lp?.dimAmount=0.2f
            mDialog.window?.attributes = lp
            mDialog.setOnKeyListener(object : DialogInterface.OnKeyListener{
                override fun onKey(di: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                    // Returning true consumes the back key, so it never closes the dialog; every
                    // other key returns false and keeps its default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK){//拦截返回键，dialog不消失
                        return true
                    }else {
                        return false
                    }
                }
            })
            return mDialog
        }
    }

    fun setOnDialogClickListener(listener: OnDialogClickListener):DialogUtils{
        mListener = listener
        return mDialog
    }

    /**
     * Marks the left button as used and gives it a default label when text is empty. Its click
     * hides the keyboard, calls listener with the button, then dismisses the dialog.
     */
    fun leftBtn(text:String , listener: View.OnClickListener): DialogUtils{
        isLeftBtn = true
        if (text.isEmpty()){
            mLeftBtn.text = "不"
        }else{
            mLeftBtn.text = text
        }
        findViewById<Button>(R.id.mLeftBtn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                KeyboardUtils.hideSoftInput(mInputEditTxt)//关闭键盘
                listener.onClick(mLeftBtn)
                mDialog.dismiss()
            }
        })
        return mDialog
    }

    fun rightBtn(text:String , listener: View.OnClickListener):DialogUtils {
        isRightBtn = true
        if (text.isEmpty()){
            mRightBtn.text = "知道了"
        }else{
            mRightBtn.text = text
        }
        // Without an OnDialogClickListener, the click dismisses the dialog and then calls
        // listener. With one set, listener is never called and the input is checked instead.
        findViewById<Button>(R.id.mRightBtn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                KeyboardUtils.hideSoftInput(mInputEditTxt)//关闭键盘
                if (mListener == null){
                    mDialog.dismiss()
                    listener.onClick(mRightBtn)
                }else{
                    // The length check uses the trimmed text. For example, with the default limit
                    // of 20, a 21-character entry shows a toast and leaves the dialog open.
                    val trim = mInputEditTxt.text.toString().trim()
                    if (trim.length > textMaxLength){
                        ToastUtils.toastShort("不能超过"+textMaxLength+"个字符")
                        return
                    }
                    // The type checks run on the untrimmed text. A failed check returns before
                    // dismissing, so the user can correct the entry.
                    when(inputType){
                        InputEnum.integer->if (!StringUtils.isInt(mInputEditTxt.text.toString())){
                            ToastUtils.toastShort("只能输入整数")
                            return
                        }
                        InputEnum.double_->if (!StringUtils.isDouble(mInputEditTxt.text.toString())){
                            ToastUtils.toastShort("只能输入数字")
                            return
                        }
                        InputEnum.string->if (StringUtils.isEmoji(mInputEditTxt.text.toString())){
                            ToastUtils.toastShort("不能输入表情符号")
                            return
                        }
                        InputEnum.normalString->if (!StringUtils.isUnderLineText(mInputEditTxt.text.toString())){
                            ToastUtils.toastShort("只能输入中文，英文和数字")
                            return
                        }
                    }

                    // An empty trimmed entry goes to onInputIllegal; anything else goes to
                    // onInputLegitimacy in its trimmed form.
                    mDialog.dismiss()
                    if (TextUtils.isEmpty(trim)){
                        mListener?.onInputIllegal()
                    }else{
                        mListener?.onInputLegitimacy(trim)
                    }
                }
            }
        })
        return mDialog
    }

    /**
     * Lets the caller change the non-cancelable default that create sets; the back key is still
     * consumed by the key listener.
     */
    fun cancelAble(cancelable:Boolean): DialogUtils = mDialog.apply { setCancelable(cancelable) }


    fun title(text:String) : DialogUtils{
        // Resets the length limit to 20, so textLength or setInputView must come after title for a
        // different limit to take effect.
        textMaxLength = 20
        mTitleTxt.text = text
        return mDialog
    }

    fun textLength(length : Int):DialogUtils{
        textMaxLength = length
        return mDialog
    }

    fun message(text:String) : DialogUtils{
        // The message view becomes visible only once a message is set.
        mMsgTxt.visibility = View.VISIBLE
        mMsgTxt.text = text
        return mDialog
    }

    fun showDialog() {
        // setLayout must run before show so that visibility and backgrounds match the buttons
        // configured so far.
        setLayout()
        mDialog.show()

    }

    /**
     * Shows the input row filled with value and unit. A null maxLength falls back to 20, and type
     * decides both the keyboard and the right button's check.
     */
    fun setInputView(type: InputEnum, value: String, maxLength: Int?, hint: String?, unit:String): DialogUtils {
        textMaxLength = maxLength ?: 20
        inputType = type
        when(type){
            InputEnum.double_,InputEnum.integer->{
                // Numeric types get the phone keyboard class; the integer and double checks still
                // run when the right button is pressed.
                mInputEditTxt.inputType = InputType.TYPE_CLASS_PHONE or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            }
            else ->{
                mInputEditTxt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            }
        }
        mInputLayout.visibility = View.VISIBLE
        mInputEditTxt.setText(value)
        mInputUnitTxt.text=unit
        // Places the cursor after the prefilled text.
        mInputEditTxt.setSelection(value.length)
        mInputEditTxt.findFocus()
        hint?.let { mInputEditTxt.hint=(it) }
        KeyboardUtils.showSoftInput(mInputEditTxt)//显示键盘
        // Returns this rather than mDialog; right after create, the two are the same instance.
        return this
    }

    /**
     * With no button set, the left button becomes a single close button with a default label. With
     * only one set, the other button and mImageView are hidden and the remaining button gets the
     * single-button background. With both set, each gets its own side's background.
     */
    private fun setLayout(){
        if(!isLeftBtn&&!isRightBtn){//不调用leftbBtn rightBtn方法的正常样式
            mRightBtn.visibility=View.GONE
            mLeftBtn.text = "知道了"
            mLeftBtn.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    mDialog.dismiss()
                }
            })
            mImageView.visibility=View.GONE
            mLeftBtn.backgroundResource = R.drawable.base_alert_singlebtn_selected
        }else if(isLeftBtn && !isRightBtn){//调用leftbBtn的样式
            mRightBtn.visibility=View.GONE
            mImageView.visibility=View.GONE
            mLeftBtn.backgroundResource = R.drawable.base_alert_singlebtn_selected

        }else if (!isLeftBtn && isRightBtn){//调用rightBtn的样式
            mLeftBtn.visibility=View.GONE
            mImageView.visibility=View.GONE
            mRightBtn.backgroundResource = R.drawable.base_alert_singlebtn_selected
        }else if (isRightBtn&&isLeftBtn){//调用leftbBtn和rightBtn的样式
            mLeftBtn.backgroundResource = R.drawable.base_alert_leftbtn_selected
            mRightBtn.backgroundResource = R.drawable.base_alert_rightbtn_selected
        }
        //如果没有设置title,默认放置统一的title
        val text = mTitleTxt.text
        // An empty title is replaced by a fixed default text.
        if (text==null||text.isEmpty()){
            mTitleTxt.text = "掌图"
        }

    }

   /**
    * Both methods have no effective default body, so implementers override only the one they need.
    */
   public interface  OnDialogClickListener{
        fun onInputIllegal(){}
        fun onInputLegitimacy(inputString:String){
            inputString.trim()
        }
    }
}
