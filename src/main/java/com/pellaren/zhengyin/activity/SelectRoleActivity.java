/*
 * Lets a user pick student or teacher, confirm the choice in a dialog, and submit it through
 * SelectRoleController. onCreate builds the controller first, then binds the views, sets the title
 * and wires the clicks. The click handler keeps select_student_teacher and the two tile
 * backgrounds in step. Confirming a role reads the stored user id: without one the user is sent to
 * LoginActivity, and with one the controller is sent ACTION_STUDENT_TEACHER. The reply comes back
 * through handlerUIMessage, which on success stores the returned character and moves to
 * PretestActivity0.
 */
package com.pellaren.zhengyin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.bean.SelectRoleBean;
import com.pellaren.zhengyin.config.Constants.IDiyMessage;
import com.pellaren.zhengyin.controller.SelectRoleController;
import com.pellaren.zhengyin.pretest.activity.PretestActivity0;
import com.pellaren.zhengyin.uitls.ActivityUtil;
import com.pellaren.zhengyin.uitls.SPUtils;
import com.pellaren.zhengyin.uitls.UIUtils;

public class SelectRoleActivity extends BaseActivityMy implements View.OnClickListener {
    private ViewGroup include_main_title;
    private ImageView goback;
    private TextView tv_title;
    private RelativeLayout rl_student;
    private RelativeLayout rl_teacher;
    private Button but_next_step;
    /**
     * Current tile: 1 means student and 2 means teacher. It starts at 1 to match the student
     * highlight that initEvet sets.
     */
    private int select_student_teacher = 1;

    @Override
    protected void handlerUIMessage(Message msg) {
        // Only ACTION_STUDENT_TEACHER is handled. A String payload is treated as a network failure
        // and shown as a toast, a SelectRoleBean is passed to roleResult, and a null or other
        // payload is ignored.
        switch (msg.what) {
            case IDiyMessage.ACTION_STUDENT_TEACHER:
                if (msg.obj != null) {
                    if (msg.obj instanceof String) {
                        Toast.makeText(UIUtils.getContext(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
                    } else if (msg.obj instanceof SelectRoleBean) {
                        roleResult((SelectRoleBean) msg.obj);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理角色选择接口的返回结果
     *
     * @param roleBean 接口返回数据
     */
    private void roleResult(SelectRoleBean roleBean) {
        // A failed response, or one with null data, does nothing, so the user stays on this screen
        // with no message.
        if (roleBean.isSuccess()) {
            SelectRoleBean.DataBean data = roleBean.getData();
            if (data != null) {
                // The int character is stored as its decimal string, e.g. 2 becomes "2", before
                // PretestActivity0 is started with true passed to ActivityUtil.start.
                SPUtils.putString(this, "character", "" + data.getCharacter());
                ActivityUtil.start(this, PretestActivity0.class, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_role);
        // Order matters: initData and initEvet dereference the views found in initUI, so calling
        // them earlier would throw NullPointerException.
        initController();
        initUI();
        initData();
        initEvet();

    }

    @Override
    protected void initController() {
        // The activity registers itself as the controller's listener, so results can be passed
        // back to this screen.
        mController = new SelectRoleController(this);
        mController.setIModelChangeListener(SelectRoleActivity.this);
    }

    @Override
    protected void initUI() {
        include_main_title = (ViewGroup) findViewById(R.id.include_main_title);
        goback = (ImageView) include_main_title.findViewById(R.id.goback);
        tv_title = (TextView) include_main_title.findViewById(R.id.tv_title);
        rl_student = (RelativeLayout) findViewById(R.id.rl_student);
        rl_teacher = (RelativeLayout) findViewById(R.id.rl_teacher);
        but_next_step = (Button) findViewById(R.id.but_next_step);
    }

    private void initData() {
        goback.setVisibility(View.INVISIBLE);
        tv_title.setText("选择身份");
    }

    private void initEvet() {
        rl_student.setOnClickListener(this);
        rl_teacher.setOnClickListener(this);
        but_next_step.setOnClickListener(this);
        //默认选中学生
        rl_student.setBackgroundResource(R.mipmap.choose);
        // Together with the student background above, this must agree with the initial
        // select_student_teacher value of 1, or the highlighted tile and the submitted role would
        // differ.
        rl_teacher.setBackgroundResource(R.mipmap.background_identity);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_student:
                // Tapping the tile that is already selected does nothing; otherwise both
                // backgrounds swap and the field changes.
                if (select_student_teacher != 1) {
                    rl_student.setBackgroundResource(R.mipmap.choose);
                    rl_teacher.setBackgroundResource(R.mipmap.background_identity);
                    select_student_teacher = 1;
                }
                break;
            case R.id.rl_teacher:
                if (select_student_teacher == 1) {
                    rl_student.setBackgroundResource(R.mipmap.background_identity);
                    rl_teacher.setBackgroundResource(R.mipmap.choose);
                    select_student_teacher = 2;
                }
                break;
            case R.id.but_next_step:
                // The dialog uses the opposite codes: field value 1 (student) opens
                // showRoleDialog(2), and field value 2 (teacher) opens showRoleDialog(1).
                if (select_student_teacher == 1) {
                    showRoleDialog(2);
                } else if (select_student_teacher == 2) {
                    showRoleDialog(1);
                }
                break;
            default:
                break;
        }

    }

    /**
     * role 1 asks the user to confirm the teacher role and role 2 the student role. Any other
     * value shows a fixed notice, and its confirm button sends nothing.
     */
    public void showRoleDialog(final int role) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("注意");
        if (1 == role) {
            normalDialog.setMessage("您是否确定选择老师角色");
        } else if (2 == role) {
            normalDialog.setMessage("您是否确定选择学生角色");
        } else {
            normalDialog.setMessage("一经确认身份,将无法修改,若要修改身份,请联系客服,电话:400-000-0000 ");
        }
        normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each branch sends the dialog's role code as the first extra value and the user
                // id as the second, e.g. role 2 with id "abc" sends values {2, "abc"}.
                if (role == 1) {
                    String userid = SPUtils.getUserId(SelectRoleActivity.this);
                    // With no stored user id, the "first_login" entry is deleted and LoginActivity
                    // is started with true passed to ActivityUtil.start, instead of making the
                    // request.
                    if (TextUtils.isEmpty(userid)) {
                        SPUtils.deleData(UIUtils.getContext(), "first_login");
                        ActivityUtil.start(SelectRoleActivity.this, LoginActivity.class, true);
                    } else {
                        mController.sendAsyncMessage(IDiyMessage.ACTION_STUDENT_TEACHER, 1, userid);
                        dialog.dismiss();
                    }
                } else if (role == 2) {
                    String userid = SPUtils.getUserId(SelectRoleActivity.this);
                    if (TextUtils.isEmpty(userid)) {
                        SPUtils.deleData(UIUtils.getContext(), "first_login");
                        ActivityUtil.start(SelectRoleActivity.this, LoginActivity.class, true);
                    } else {
                        mController.sendAsyncMessage(IDiyMessage.ACTION_STUDENT_TEACHER, 2, userid);
                        dialog.dismiss();
                    }
                }
            }
        });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        normalDialog.show();
    }
}
