/*
 * Shows the user's withdrawable balance, lets them choose Alipay or bank card on a two-page pager,
 * and submits a withdrawal request. Each onResume fetches the balance and passes it into both page
 * fragments. The pager listener keeps withdrawType and the start button's label in step with the
 * selected page. Typed amounts show a preview of the sum received at 97%. Tapping start checks
 * that the amount is at least 100, and a confirm dialog then calls submitCashWithdrawal, which
 * ends the screen with RESULT_OK on success.
 */
package com.renvania.voice.ui.mine.cash_withdrawal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.renvania.voice.R
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.CashOutBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService

import kotlinx.android.synthetic.main.user_activity_cash_withdrawal.*

import java.math.BigDecimal

/**
 *   describe: 用户提现界面
 */
class CashWithdrawalActivity : BaseActivity(), View.OnClickListener {

    private var isBindAli: Boolean = true  //是否绑定支付宝
    private var commonDialog: CommonDialog? = null

    private val alipayInfoFragment by lazy {
        AlipayInfoFragment()
    }

    private val bankcardInfoFragment by lazy {
        BankcardInfoFragment()
    }

    /**
     * Sent as the withdrawal type. It starts as Alipay because the pager opens on page 0, and only
     * onPageSelected changes it.
     */
    private var withdrawType = WITHDRAW_TYPE_ALIPAY

    override fun getLayoutId(): Int = R.layout.user_activity_cash_withdrawal

    override fun initView() {

        isBindAli = intent.getBooleanExtra("isBindAli", true)
        commonDialog = CommonDialog(this)

        findViewById<TextView>(com.renvania.base.R.id.right_tv).apply {
            text = "提现记录"
            setOnClickListener { startActivity(CashOutRecordActivity.createIntent(this@CashWithdrawalActivity)) }
        }

        tv_all_extract.setOnClickListener(this)
        tv_start.setOnClickListener(this)

        // Order matters: index 0 is Alipay and index 1 is bank card, which matches onPageSelected
        // and the tab titles.
        val fragments = listOf(alipayInfoFragment, bankcardInfoFragment)
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed
        // state. getItem returns the same lazily created instances each time.
        content_vp.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getCount(): Int = fragments.size
        }

        content_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                tv_start.text = if (position == 0) "提现到支付宝" else "提现到银行卡"
                withdrawType = if (position == 0) WITHDRAW_TYPE_ALIPAY else WITHDRAW_TYPE_BANKCARD
            }
        })

        title_tab.bindTabs(content_vp, arrayOf("提现到支付宝", "提现到银行卡"))

        et_extract_number.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty or cleared input shows zero without parsing.
                if (s.isNullOrEmpty()) {
                    real_money_tv.text = "￥0"
                } else {
                    // Text that does not parse, such as a lone ".", shows as zero instead of
                    // throwing.
                    val bigDecimal = s.toString().toBigDecimalOrNull() ?: BigDecimal.ZERO
                    // The preview deducts 3%. For example, typing 100 gives 100 × 0.97, rounded
                    // half-up to two places, shown as ￥97.00.
                    val multiplyDecimal = bigDecimal.multiply(BigDecimal(0.97))

                    real_money_tv.text = "￥${multiplyDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)}"
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Fetching again on every resume refreshes the balance when the user returns from the
        // record screen or another screen.
        loadCashOutInfo()
    }

    /**
     * @param bean: 用户可提现余额
     * @description: 初始化数据
     */
    private fun initData(bean: CashOutBean) {
        // The withdraw-all button later copies this text straight into the amount field.
        tv_money.text = "${bean.earning}"
        alipayInfoFragment.setContent(bean)
        bankcardInfoFragment.setContent(bean)
    }

    /**
     * 加载用户可提现金额
     */
    private fun loadCashOutInfo() {
        NetService.getInstance(this).getCashOutInfo(
            AppSettings.loginToken, object : Callback<CashOutBean> {
                // Ties the callback to this activity's lifetime through isActivityAlive.
                override fun isAlive(): Boolean = this@CashWithdrawalActivity.isActivityAlive()

                // A failed fetch is ignored, so the previously shown balance stays on screen.
                override fun onError(msg: String, throwable: Throwable, errorCode: Int) {
                }

                override fun onSuccess(code: Int, bean: CashOutBean, extra: Int) {
                    initData(bean)
                }

            }
        )
    }


    /**
     * 提交提现申请
     */
    private fun submitCashWithdrawal() {
        // The amount is read again when the dialog's confirm button is tapped, after the check in
        // onClick.
        val money = et_extract_number.text.toString()
        NetService.getInstance(this).CashWithdrawal(
            AppSettings.loginToken, money, withdrawType, object : Callback<BaseBean> {
                override fun isAlive(): Boolean = this@CashWithdrawalActivity.isActivityAlive()
                override fun onSuccess(code: Int, bean: BaseBean, extra: Int) {
                    ToastHelper.showToast(this@CashWithdrawalActivity, getString(R.string.app_cash_out_success))
                    // A caller that started this screen for a result learns that a withdrawal was
                    // submitted.
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun onError(msg: String, throwable: Throwable, errorCode: Int) {
                    ToastHelper.showErrorToast(this@CashWithdrawalActivity, msg)
                }
            }
        )
    }

    /**
     * @param v 事件源
     * @description ：监听提现金额与提现到支付宝事件
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_all_extract -> {
                //全部提现
                et_extract_number.setText(tv_money.text)
                // Places the cursor at the end of the copied amount.
                et_extract_number.setSelection(tv_money.text.length)
            }

            R.id.tv_start -> {
                //点击发起提现
                val money = et_extract_number.text.toString()
                // Empty input gets its own message before the minimum check.
                if (money.isEmpty()) {
                    ToastHelper.showErrorToast(this@CashWithdrawalActivity, "请输入提现金额")
                    return
                }
                //调用弹窗显示是否确定发起申请
                if ((money.toDoubleOrNull() ?: 0.0) >= 100) {
                    //满足条件，调用弹窗提示
                    commonDialog!!.also {
                        // The single dialog is reused on every tap, so its title, message and
                        // buttons are set again each time.
                        it.setTitle("提现")
                        it.setMessage("发起提现后，提现金额将在1-3个工作日到账。")
                        it.setNegativeButton("取消", View.OnClickListener { commonDialog!!.dismiss() })
                        it.setPositiveButton("确定", View.OnClickListener {
                            //调用接口发起提现申请
                            submitCashWithdrawal()
                            // The dialog closes right after the request starts. The outcome
                            // arrives later through the callback as a toast.
                            commonDialog!!.dismiss()
                        })
                        it.show()
                    }
                } else {
                    // Text that is not a number parses as 0.0 and also ends here, as does an
                    // amount such as 99.99.
                    ToastHelper.showErrorToast(this@CashWithdrawalActivity, "提现金额需大于等于100元，请重新输入")
                }
            }
        }

    }

    companion object {
        /**
         * isBindAli is read in initView, which defaults it to true when the extra is absent.
         */
        fun start(context: Context, isBindAli: Boolean) {
            val intent = Intent(context, CashWithdrawalActivity::class.java)
            intent.putExtra("isBindAli", isBindAli)
            context.startActivity(intent)
        }

        /**
         * These values are sent as withdrawType in the withdrawal request.
         */
        const val WITHDRAW_TYPE_ALIPAY = "1"
        const val WITHDRAW_TYPE_BANKCARD = "2"
    }
}
