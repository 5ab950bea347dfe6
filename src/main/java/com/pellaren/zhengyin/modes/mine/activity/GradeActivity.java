/*
 * Lets the user pick one of nine grade buttons and hands the choice back to the calling screen.
 * Each button click goes through onClick, which records the grade number 1 to 9 in type and
 * recolors the buttons through initShowBut so that only the picked one stands out. The title bar's
 * right-hand text acts as a save action: with no pick it shows a toast, otherwise it sets a result
 * Intent carrying the grade and closes. The back arrow calls finish without setting any result.
 */
package com.pellaren.zhengyin.modes.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellaren.zhengyin.R;
import com.pellaren.zhengyin.base.BaseActivityMy;
import com.pellaren.zhengyin.uitls.UIUtils;

public class GradeActivity extends BaseActivityMy implements View.OnClickListener {
    private ImageView goback;
    private ViewGroup id_include_grade;
    private TextView tv_title, tv_right;
    private Button but_grade1, but_grade2, but_grade3, but_grade4, but_grade5, but_grade6, but_grade7, but_grade8, but_grade9;
    /**
     * Selected grade number, 1 to 9, matching but_grade1 to but_grade9; 0 means nothing has been
     * picked yet, and the save action refuses to return that value.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade);
        // initUI has to run before initData and initEvent, because both of them use the views it
        // looks up; initController does nothing in this activity.
        initController();
        initUI();
        initData();
        initEvent();
    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initUI() {
        id_include_grade = (ViewGroup) findViewById(R.id.id_include_grade);
        // The back arrow and both title texts are looked up inside the included title bar rather
        // than in the whole window.
        goback = (ImageView) id_include_grade.findViewById(R.id.goback);
        tv_title = (TextView) id_include_grade.findViewById(R.id.tv_title);
        tv_right = (TextView) id_include_grade.findViewById(R.id.tv_right);
        but_grade1 = (Button) findViewById(R.id.but_grade1);
        but_grade2 = (Button) findViewById(R.id.but_grade2);
        but_grade3 = (Button) findViewById(R.id.but_grade3);
        but_grade4 = (Button) findViewById(R.id.but_grade4);
        but_grade5 = (Button) findViewById(R.id.but_grade5);
        but_grade6 = (Button) findViewById(R.id.but_grade6);
        but_grade7 = (Button) findViewById(R.id.but_grade7);
        but_grade8 = (Button) findViewById(R.id.but_grade8);
        but_grade9 = (Button) findViewById(R.id.but_grade9);
    }

    private void initData() {
        tv_title.setText("选择你所在的年级");
        // The right-hand title text, hidden until here, is made visible and labelled as a save
        // action; it is the only path that returns a grade to the caller.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("保存");
    }

    private void initEvent() {
        goback.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        but_grade1.setOnClickListener(this);
        but_grade2.setOnClickListener(this);
        but_grade3.setOnClickListener(this);
        but_grade4.setOnClickListener(this);
        but_grade5.setOnClickListener(this);
        but_grade6.setOnClickListener(this);
        but_grade7.setOnClickListener(this);
        but_grade8.setOnClickListener(this);
        but_grade9.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_grade1:
                // Clicking the grade that is already selected does nothing. Otherwise the buttons
                // are recolored and then type changes; for example, pressing but_grade3 while type
                // is 5 highlights button 3 and sets type to 3.
                if (type != 1) {
                    initShowBut((Button) v);
                    type = 1;
                }
                break;
            case R.id.but_grade2:
                if (type != 2) {
                    initShowBut((Button) v);
                    type = 2;
                }
                break;
            case R.id.but_grade3:
                if (type != 3) {
                    initShowBut((Button) v);
                    type = 3;
                }
                break;
            case R.id.but_grade4:
                if (type != 4) {
                    initShowBut((Button) v);
                    type = 4;
                }
                break;
            case R.id.but_grade5:
                if (type != 5) {
                    initShowBut((Button) v);
                    type = 5;
                }
                break;
            case R.id.but_grade6:
                if (type != 6) {
                    initShowBut((Button) v);
                    type = 6;
                }
                break;
            case R.id.but_grade7:
                if (type != 7) {
                    initShowBut((Button) v);
                    type = 7;
                }
                break;
            case R.id.but_grade8:
                if (type != 8) {
                    initShowBut((Button) v);
                    type = 8;
                }
                break;
            case R.id.but_grade9:
                if (type != 9) {
                    initShowBut((Button) v);
                    type = 9;
                }
                break;
            case R.id.goback:
                finish();
                break;
            case R.id.tv_right:
                // type 0 means no grade has been chosen yet, so a toast asks the user to pick one
                // and the screen stays open.
                if (type == 0) {
                    Toast.makeText(UIUtils.getContext(),"请选择年级",Toast.LENGTH_SHORT).show();
                } else{
                    // The caller reads the pick from the "grade" int extra, and setResult is
                    // passed result code 0.
                    Intent intent = new Intent();
                    intent.putExtra("grade",type);
                    setResult(0,intent);
                    finish();

                }

                break;
        }
    }

    private void initShowBut(Button but) {
        // Every button is first reset to the plain background so that the previous highlight is
        // cleared, and then only the passed button gets the highlight color; the passed view must
        // be one of the nine grade buttons.
        but_grade1.setBackgroundColor(Color.parseColor("#009fe8"));
        but_grade2.setBackgroundColor(Color.parseColor("#009fe8"));
        but_grade3.setBackgroundColor(Color.parseColor("#009fe8"));
        but_grade4.setBackgroundColor(Color.parseColor("#009fe8"));
        but_grade5.setBackgroundColor(Color.parseColor("#009fe8"));
        but_grade6.setBackgroundColor(Color.parseColor("#009fe8"));
        but_grade7.setBackgroundColor(Color.parseColor("#009fe8"));
        but_grade8.setBackgroundColor(Color.parseColor("#009fe8"));
        but_grade9.setBackgroundColor(Color.parseColor("#009fe8"));
        but.setBackgroundColor(Color.parseColor("#ff922d"));
    }
}
