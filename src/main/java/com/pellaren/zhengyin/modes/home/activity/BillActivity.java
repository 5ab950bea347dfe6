/*
 * Lets the user choose between a personal invoice (type 1) and a company invoice (type 2). The
 * user enters a heading and, for type 2 only, a taxpayer number, then the choice is handed back to
 * the calling screen. The field click_choose holds the current type. initData may preset it and
 * the fields from a BillBean passed in the intent. The two image toggles flip it and show or hide
 * the taxpayer row. The confirm button validates the text for that type before returning it
 * through setResult and finish.
 */
package com.pellaren.zhengyin.modes.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.modes.home.bean.BillBean;
import com.pellaren.zhengyin.modes.home.controller.BillController;
import com.pellaren.zhengyin.uitls.LogUtils;
import com.pellaren.zhengyin.uitls.ToastUtil;
import com.pellaren.zhengyin.uitls.UIUtils;

public class BillActivity extends BaseActivityMy implements View.OnClickListener {

    private ViewGroup include_main_title;
    private ImageView goback;
    private TextView tv_title;
    private ImageView iv_left;
    private ImageView iv_right;
    private EditText et_bill_content;
    private EditText et_bill_number;
    private Button but_confirm;
    /**
     * Only 1 and 2 are ever assigned, and every branch below tests for exactly these two values.
     */
    private int click_choose = 1; //1表示个人  2表示企业
    private TextView tv_bill_number;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        // Order matters: the layout is set before initUI looks up views, and initData writes into
        // those views, so it must follow initUI.
        initController();
        initUI();
        initData();
        initEvent();
    }

    @Override
    protected void initController() {
        mController = new BillController(BillActivity.this);
        // Registers this activity to receive the controller's model changes.
        mController.setIModelChangeListener(this);
    }

    @Override
    protected void initUI() {
        include_main_title = (ViewGroup) findViewById(R.id.include_main_title);
        goback = (ImageView) include_main_title.findViewById(R.id.goback);
        tv_title = (TextView) include_main_title.findViewById(R.id.tv_title);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        et_bill_content = (EditText) findViewById(R.id.et_bill_content);
        et_bill_number = (EditText) findViewById(R.id.et_bill_number);
        but_confirm = (Button) findViewById(R.id.but_confirm);
        tv_bill_number = (TextView) findViewById(R.id.tv_bill_number);
        //默认选择个人
        iv_left.setImageResource(R.mipmap.not_selected);
        // INVISIBLE rather than GONE keeps the taxpayer row's space in the layout, so switching
        // type does not shift the views below.
        tv_bill_number.setVisibility(View.INVISIBLE);
        et_bill_number.setVisibility(View.INVISIBLE);
    }

    private void initData() {

        tv_title.setText("发票与报销");
        // The extra is optional; without it the screen keeps the type-1 defaults set in initUI.
        BillBean mBillBean = (BillBean) getIntent().getSerializableExtra("billBean");
        if (mBillBean != null) {
            int invoicetype = mBillBean.getInvoicetype();
            // An invoicetype other than 1 or 2 leaves click_choose at 1 and the images as initUI
            // set them.
            if (1 == invoicetype) {
                click_choose = 1;
                iv_left.setImageResource(R.mipmap.not_selected);
                iv_right.setImageResource(R.mipmap.selected);
            }
            if (2 == invoicetype) {
                click_choose = 2;
                iv_left.setImageResource(R.mipmap.selected);
                iv_right.setImageResource(R.mipmap.not_selected);
                tv_bill_number.setVisibility(View.VISIBLE);
                et_bill_number.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(mBillBean.getInvoicehead())) {
                et_bill_content.setText(mBillBean.getInvoicehead());
            }
            // The taxpayer number is prefilled whatever the type, so it is already in the field if
            // the user switches to type 2.
            if (!TextUtils.isEmpty(mBillBean.getTaxpayer())) {
                et_bill_number.setText(mBillBean.getTaxpayer());
            }
        }

    }

    /**
     * 添加事件
     */
    private void initEvent() {
        goback.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        but_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_confirm:
                if (1 == click_choose) {
                    //个人
                    String bill_content = et_bill_content.getText().toString();
                    String bill_number = et_bill_number.getText().toString();
                    // Validation rejects empty text first, then text made only of spaces. For
                    // example "   " becomes "" and is rejected, while a tab or newline is not
                    // removed by replaceAll(" ", "") and passes.
                    if (TextUtils.isEmpty(bill_content)) {
                        Toast.makeText(UIUtils.getContext(), "请填写发票抬头", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String bill_content_trim = bill_content.replaceAll(" ", "");
                    if (TextUtils.isEmpty(bill_content_trim)) {
                        Toast.makeText(UIUtils.getContext(), "请填写发票抬头", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The untrimmed heading is returned with result code 0; no taxpayer extra is
                    // added for type 1.
                    Intent mIntent = new Intent();
                    mIntent.putExtra("invoicetype", 1);
                    mIntent.putExtra("invoicehead", bill_content);
                    setResult(0, mIntent);
                    LogUtils.e("个人");
                    finish();
                } else if (2 == click_choose) {
                    String bill_content = et_bill_content.getText().toString();
                    String bill_number = et_bill_number.getText().toString();
                    if (TextUtils.isEmpty(bill_content)) {
                        ToastUtil.getShortToastByString(UIUtils.getContext(), "请填写发票抬头");
                        return;
                    }
                    String bill_content_trim = bill_content.replaceAll(" ", "");
                    if (TextUtils.isEmpty(bill_content_trim)) {
                        ToastUtil.getShortToastByString(UIUtils.getContext(), "请填写发票抬头");
                        return;
                    }

                    // Type 2 also requires the taxpayer number, checked the same two ways as the
                    // heading.
                    if (TextUtils.isEmpty(bill_number)) {
                        ToastUtil.getShortToastByString(UIUtils.getContext(), "请填写识别号");
                        return;
                    }
                    String bill_number_trim = bill_number.replaceAll(" ", "");
                    if (TextUtils.isEmpty(bill_number_trim)) {
                        ToastUtil.getShortToastByString(UIUtils.getContext(), "请填写识别号");
                        return;
                    }
                    Intent mIntent = new Intent();
                    mIntent.putExtra("invoicetype", 2);
                    mIntent.putExtra("invoicehead", bill_content);
                    // Both heading and taxpayer are returned as typed, including any spaces.
                    mIntent.putExtra("taxpayer", bill_number);
                    setResult(0, mIntent);
                    LogUtils.e("企业");
                    finish();
                }
                break;
            case R.id.goback:
                // Leaving by goback sets no result, so the caller receives no invoice extras.
                finish();
                break;
            case R.id.iv_left:
                // Tapping iv_left when the type is already 1 changes nothing.
                if (1 == click_choose) {
                    ///点的还是个人按钮

                } else if (2 == click_choose) {
                    //改为点个人按钮
                    click_choose = 1;
                    // Back to type 1: swap the two images and hide the taxpayer row; its text is
                    // kept and reappears on switching back.
                    iv_left.setImageResource(R.mipmap.not_selected);
                    iv_right.setImageResource(R.mipmap.selected);
                    tv_bill_number.setVisibility(View.INVISIBLE);
                    et_bill_number.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.iv_right:
                if (1 == click_choose) {
                    //改为点企业按钮
                    click_choose = 2;
                    // To type 2: the images swap the other way and the taxpayer row becomes
                    // visible for input.
                    iv_left.setImageResource(R.mipmap.selected);
                    iv_right.setImageResource(R.mipmap.not_selected);
                    tv_bill_number.setVisibility(View.VISIBLE);
                    et_bill_number.setVisibility(View.VISIBLE);
                } else if (2 == click_choose) {
                    //点的还是企业按钮
                }
                break;
        }
    }
}
