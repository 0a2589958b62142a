/*
 * Shows five questions whose answers expand and collapse, plus a button that opens a feedback
 * dialog. Each arrow image imgN toggles its paired text deN: a shown answer is hidden and gets the
 * down arrow, and an answer in any other state is shown with the up arrow. The five handlers
 * differ only in the pair they touch. A new question therefore needs a de/img pair in the layout,
 * a field pair here and a handler wired by id.
 */
package com.belvovia.soundtouch.activity;

import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvovia.soundtouch.R;
import com.belvovia.soundtouch.dailog.VipInviteDialog;

/**
 * 常见问题
 */
public class ProblemActivity extends BaseUiActivity {

    /**
     * Answer texts; deN is expanded or collapsed by a click on imgN.
     */
    @BindView(R.id.de1)
    TextView de1;

    @BindView(R.id.de2)
    TextView de2;

    @BindView(R.id.de3)
    TextView de3;

    @BindView(R.id.de4)
    TextView de4;

    @BindView(R.id.de5)
    TextView de5;

    /**
     * Arrow images; each one is also the click target for its own answer.
     */
    @BindView(R.id.img1)
    ImageView img1;

    @BindView(R.id.img2)
    ImageView img2;

    @BindView(R.id.img3)
    ImageView img3;

    @BindView(R.id.img4)
    ImageView img4;

    @BindView(R.id.img5)
    ImageView img5;

    @Override
    public void initView() {
        navigationBar.setTitleText("常见问题与反馈");
    }


    /**
     * Runs on img1 taps, reached through the debounced listener set up in the binding class.
     */
    @OnClick({
            R.id.img1
    })
    public void img1(){
        // Only VISIBLE counts as expanded, so an answer that starts GONE or INVISIBLE opens on the
        // first tap.
        if(de1.getVisibility()== View.VISIBLE){
            de1.setVisibility(View.GONE);
            img1.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.pay_ic_bottom_black));
        }else{
            de1.setVisibility(View.VISIBLE);
            img1.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.pay_ic_up_black));
        }
    }

    @OnClick({
            R.id.img2
    })
    public void img2(){
        if(de2.getVisibility()== View.VISIBLE){
            de2.setVisibility(View.GONE);
            img2.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.pay_ic_bottom_black));
        }else{
            de2.setVisibility(View.VISIBLE);
            img2.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.pay_ic_up_black));
        }
    }

    @OnClick({
            R.id.img3
    })
    public void img3(){
        if(de3.getVisibility()== View.VISIBLE){
            de3.setVisibility(View.GONE);
            img3.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.pay_ic_bottom_black));
        }else{
            de3.setVisibility(View.VISIBLE);
            img3.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.pay_ic_up_black));
        }
    }

    @OnClick({
            R.id.img4
    })
    public void img4(){
        if(de4.getVisibility()== View.VISIBLE){
            de4.setVisibility(View.GONE);
            img4.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.pay_ic_bottom_black));
        }else{
            de4.setVisibility(View.VISIBLE);
            img4.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.pay_ic_up_black));
        }
    }

    @OnClick({
            R.id.img5
    })
    public void img5(){
        if(de5.getVisibility()== View.VISIBLE){
            de5.setVisibility(View.GONE);
            img5.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.pay_ic_bottom_black));
        }else{
            de5.setVisibility(View.VISIBLE);
            img5.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.pay_ic_up_black));
        }
    }

    @OnClick({
            R.id.bt
    })
    public void bt(){
        final VipInviteDialog alertDialog = new VipInviteDialog(ProblemActivity.this, R.style.MyDialog) {


            @Override
            public void onBtClick(String editText) {
            }

        };

        // The width is set to 80% of the screen width before show; for example, a 1080-pixel-wide
        // display gives 864. The height keeps the dialog's own value.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes(); //获取对话框当前的参数值
        params.width = (int) (display.getWidth() * 0.8);  //宽度为屏幕宽度的0.8
        alertDialog.getWindow().setAttributes(params);
        alertDialog.show();
        alertDialog.setEditHint("请尽量描述您的问题，以便我们尽快解决，感谢您的配合。");
        alertDialog.setTitle("意见反馈");

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_problem;
    }

}
