/*
 * Shows a tabbed screen whose pages depend on an integer code passed in the launching intent and
 * on the running game variant in LQ.gameApp. onCreate picks a layout for the variant and fills two
 * index-aligned arrays for the code: tabs holds the buttons and frags holds the pages. It then
 * hands frags to a FragmentPagerAdapter and routes both tab clicks and page swipes to selectView,
 * which restyles the tabs and moves the pager. Server results arrive through the handler bound to
 * User in onResume, and through public callbacks that find a page by class with getFragment and
 * update it. The adapter writes back into frags the instances the fragment manager actually
 * attaches, so later lookups reach live pages.
 */
package com.welvivio.ui.dautruong;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.facts.baimayman.CompetitionFragment;
import com.selnovel.facts.baimayman.PlayingFragment;
import com.selnovel.facts.bank.BankingLoanFragment;
import com.selnovel.facts.bank.BankingTransferFragment;
import com.selnovel.facts.bank.FNhanAG;
import com.selnovel.facts.bongda.BongDa_fragment_1;
import com.selnovel.facts.bongda.BongDa_fragment_2;
import com.selnovel.facts.bongda.BongDa_fragment_3;
import com.selnovel.facts.mail.FMail;
import com.selnovel.facts.mail.FSoanThu;
import com.selnovel.facts.payment.NapBTygiaFragment;
import com.selnovel.facts.payment.NapSMSFragment;
import com.selnovel.facts.payment.NapSMSFragment2;
import com.selnovel.facts.payment.NapTheFragment;
import com.selnovel.facts.personalInfo.PI_fragment_3;
import com.selnovel.facts.personalInfo.PI_fragment_4;
import com.selnovel.facts.xoso.XoSoDatCuoc;
import com.selnovel.facts.xoso.XoSoGioiThieu;
import com.selnovel.facts.xoso.XosoKetQua;
import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.selnovel.ui.dialogs.OnDialogButtonClickListener;
import com.selnovel.ui.dialogs.SDialog;
import com.selnovel.util.Log;
import com.selnovel.util.OnclickWithSoundListener;
import com.selnovel.util.UtilGame;
import com.welvivio.inapppurchase.InAppPurchase;
import com.welvivio.inapppurchase.util.IabHelper;
import com.welvivio.ui.langquat.SActivity;
import com.welvivio.ui.threeC.FCashout_TheNap;
import com.welbera.hiap.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pages are chosen once, in onCreate. The code field picks the branch there, and selectView and
 * the adapter read it again later.
 */
public class SpecialFragmentActivity extends SActivity {
	/**
	 * mã xác định
	 */
	public static final String CODE = "appcode";

	/**
	 * Screen codes. Each one from BANKAPP to CHATROOM has its own case in onCreate's switch, which
	 * sets the title, the tab labels and the page classes.
	 */
	public static final int BANKAPP = 11;
	public static final int PERSONALAPP = 12;
	public static final int XOSOAPP = 13;
	public static final int HELP = 14;
	public static final int BONGDA = 15;
	public static final int NAPTIEN = 16;
	public static final int TOPGAMEDAUTRUONG = 17;
	public static final int THONGBAO = 18;
	public static final int FANPAGE = 19;
	public static final int TOPGAME = 20;
	public static final int CASHOUT = 21;
	public static final int MAILBOX = 22;
	public static final int BAIMAYMAN = 23;
	public static final int CHATROOM = 24;

	/**
	 * Handler message code. It credits msg.arg1 to the balance and refreshes the FNhanAG page if
	 * one exists.
	 */
	public static final int NHANAG_INBOX = 31;
	private static final String TAG = "SpecialFragmentActivity";
	/**
	 * Set by the adapter's getItem on the chat screen to the type of the chat page it created most
	 * recently. That need not be the page on screen; getChatType derives the type from the current
	 * page instead.
	 */
	public int chattyperead, chattypesend;

	public static int BANKING_ACTION = 102;

	private MyAdapter mAdapter;
	public ViewPager mPager;
	/**
	 * Pages for the current code. Position i of the pager shows frags[i], and tabs[i] selects it,
	 * so both arrays must always have the same length.
	 */
	SFragment[] frags;
	Button[] tabs;

	LinearLayout layout_button;
	RelativeLayout re_title;
	ViewGroup root;

	ImageView close;
	String usename;
	String txt_pass;
	String txt_repass;
	String txt_repass2;
	/**
	 * Amount debited from the balance by updateMoneyTranfer and by handler message 112. It starts
	 * at 0, so a debit with nothing assigned subtracts nothing.
	 */
	public int ag = 0;
	String TabFragmentB;

	/**
	 * Picks the service host for the running variant and appends User.gameId. Any variant not
	 * matched here, langquat for example, gets null.
	 */
	private String buildLinkTopHomqua() {
		String linkTopHomqua = null;
		if (LQ.gameApp == LQ.Game.dautruong) {
			linkTopHomqua = "http://services.site-a.example/ServiceGame/Cthomqua.aspx?gid="
					+ User.gameId;
		} else if (LQ.gameApp == LQ.Game.c3
				|| LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {
			linkTopHomqua = "http://services.site-b.example/Cthomqua.aspx?gid="
					+ User.gameId;
		} else if (LQ.gameApp == LQ.Game.fun52) {
			linkTopHomqua = "http://services.site-c.example/Cthomqua.aspx?gid="
					+ User.gameId;
		}
		return linkTopHomqua;
	}

	/**
	 * Same per-variant host choice and gameId suffix as the other builders, for the CTDisplay
	 * page. Unmatched variants get null.
	 */
	private String buildLinkTopGT() {
		String linkTopGT = null;
		if (LQ.gameApp == LQ.Game.dautruong) {
			linkTopGT = "http://services.site-a.example/ServiceGame/CTDisplay.aspx?gid="
					+ User.gameId;
		} else if (LQ.gameApp == LQ.Game.c3
				|| LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {
			linkTopGT = "http://services.site-b.example/CTDisplay.aspx?gid="
					+ User.gameId;
		} else if (LQ.gameApp == LQ.Game.fun52) {
			linkTopGT = "http://services.site-c.example/CTDisplay.aspx?gid="
					+ User.gameId;
		}
		return linkTopGT;
	}

	/**
	 * Same pattern for the DaigiaNgay page. The variant test differs from the other builders, so
	 * check which variants reach the second branch before relying on it.
	 */
	private String buildLinkTopDaigia() {
		String linkTopDaigia = null;
		if (LQ.gameApp == LQ.Game.dautruong) {
			linkTopDaigia = "http://services.site-a.example/ServiceGame/DaigiaNgay.aspx?gid="
					+ User.gameId;
		} else if (LQ.gameApp == LQ.Game.c3
				|| LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3kh) {
			linkTopDaigia = "http://services.site-b.example/DaigiaNgay.aspx?gid="
					+ User.gameId;
		} else if (LQ.gameApp == LQ.Game.fun52) {
			linkTopDaigia = "http://services.site-c.example/DaigiaNgay.aspx?gid="
					+ User.gameId;
		}
		return linkTopDaigia;
	}

	/**
	 * Same pattern for the CTTrongNgay page. Unmatched variants get null.
	 */
	private String buildLinkTopNgay() {
		String linkTopNgay = null;
		if (LQ.gameApp == LQ.Game.dautruong) {
			linkTopNgay = "http://services.site-a.example/ServiceGame/CTTrongNgay.aspx?gid="
					+ User.gameId;
		} else if (LQ.gameApp == LQ.Game.c3
				|| LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {
			linkTopNgay = "http://services.site-b.example/CTTrongNgay.aspx?gid="
					+ User.gameId;
		} else if (LQ.gameApp == LQ.Game.fun52) {
			linkTopNgay = "http://services.site-c.example/CTTrongNgay.aspx?gid="
					+ User.gameId;
		}
		return linkTopNgay;
	}

	/**
	 * Same pattern for the CTTuan page.
	 */
	private String buildLinkTopTuan() {
		String linkTopTuan = null;
		if (LQ.gameApp == LQ.Game.dautruong) {
			linkTopTuan = "http://services.site-a.example/ServiceGame/CTTuan.aspx?gid="
					+ User.gameId;
		} else if (LQ.gameApp == LQ.Game.c3
				|| LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {
			linkTopTuan = "http://services.site-b.example/CTTuan.aspx?gid="
					+ User.gameId;
		} else if (LQ.gameApp == LQ.Game.fun52) {
			linkTopTuan = "http://services.site-c.example/CTTuan.aspx?gid="
					+ User.gameId;
		}
		return linkTopTuan;
	}

	/**
	 * Same pattern for the CTThang page.
	 */
	private String buildLinkTopThang() {
		String linkTopThang = null;
		if (LQ.gameApp == LQ.Game.dautruong) {
			linkTopThang = "http://services.site-a.example/ServiceGame/CTThang.aspx?gid="
					+ User.gameId;
		} else if (LQ.gameApp == LQ.Game.c3
				|| LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {
			linkTopThang = "http://services.site-b.example/CTThang.aspx?gid="
					+ User.gameId;
		} else if (LQ.gameApp == LQ.Game.fun52) {
			linkTopThang = "http://services.site-c.example/CTThang.aspx?gid="
					+ User.gameId;
		}
		return linkTopThang;
	}

	/**
	 * Unlike the other builders, takes the game id as a parameter instead of using User.gameId.
	 * This lets the TOPGAMEDAUTRUONG screen build one monthly page per id, seven ids in all.
	 */
	private String buildLinkTopCT(int id) {
		String linkTopCT = null;
		if (LQ.gameApp == LQ.Game.dautruong) {
			linkTopCT = "http://services.site-a.example/ServiceGame/CTThang.aspx?gid="
					+ id;
		} else if (LQ.gameApp == LQ.Game.c3
				|| LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {
			linkTopCT = "http://services.site-b.example/CTThang.aspx?gid=" + id;
		} else if (LQ.gameApp == LQ.Game.fun52) {
			linkTopCT = "http://services.site-c.example/CTThang.aspx?gid=" + id;
		}
		return linkTopCT;
	}

	/**
	 * Maps the visible chat page to a chat type: page 0 gives 2, 1 gives 1, 2 gives 4 and 3 gives
	 * 0. This is the same mapping the adapter passes to each chat page as its "type" argument. Any
	 * other position gives 0.
	 */
	public int getChatType() {
		int type = 0;
		switch (mPager.getCurrentItem()) {
		case 0:
			type = 2;
			break;
		case 1:
			type = 1;
			break;
		case 2:
			type = 4;
			break;
		case 3:
			type = 0;
			break;

		default:
			break;
		}
		return type;
	}

	public int RESULT_CODE = 202;

	/**
	 * Hands results to the billing helper of the InAppPurchase page, if frags holds one and its
	 * helper is set. Results the helper does not claim go to the superclass. Without such a page
	 * or helper the method returns early and the superclass never sees the result.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
		if (getFragment(InAppPurchase.class) == null) {
			return;
		}

		IabHelper inappPurchaseMHelper = getFragment(InAppPurchase.class).mHelper;
		if (inappPurchaseMHelper == null) {
			return;
		}

		if (!inappPurchaseMHelper.handleActivityResult(requestCode, resultCode,
				data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}

	}

	/**
	 * Builds the screen in a fixed order: layout for the variant, view lookups, the tab and page
	 * arrays for the code, the adapter, the listeners, initUI sizing and the first selection.
	 * initUI must come after the buttons are added to layout_button, because it casts their layout
	 * params to LinearLayout.LayoutParams, which they only get from addView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// All later id lookups (close, viewpager, layout_button, re_title, txt_title) assume the
		// chosen layout contains those views.
		if (LQ.gameApp == LQ.Game.dautruong) {
			setContentView(R.layout.banking_dautruong);
		} else if (LQ.gameApp == LQ.Game.c3
				|| LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {
			setContentView(R.layout.xoso_3c);

		} else if (LQ.gameApp == LQ.Game.langquat) {
			setContentView(R.layout.activity_bongda);
			root = (ViewGroup) findViewById(R.id.root);

			// langquat reads the code early so it can pick the root background now; the general
			// read below sets the same value again.
			code = getIntent().getIntExtra(CODE, BANKAPP);
			if (code == BONGDA) {
				root.setBackgroundResource(R.drawable.bongda_bg);
			} else {
				root.setBackgroundResource(R.drawable.game_bg_res);
			}
		} else if (LQ.gameApp == LQ.Game.fun52) {
			setContentView(R.layout.bank_52fun);
		}

		close = (ImageView) findViewById(R.id.close);
		mPager = (ViewPager) findViewById(R.id.viewpager);
		layout_button = (LinearLayout) findViewById(R.id.layout_button);
		re_title = (RelativeLayout) findViewById(R.id.re_title);
		close.setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				finish();
			}
		});

		TextView titile = (TextView) findViewById(R.id.txt_title);
		Bundle b = new Bundle();
		// Read for every variant. A missing extra yields BANKAPP.
		code = getIntent().getIntExtra(CODE, BANKAPP);
		// On the c3 variants some codes replace the root background. TOPGAME, TOPGAMEDAUTRUONG and
		// XOSOAPP share one drawable.
		if (LQ.gameApp == LQ.Game.c3
				|| LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {
			if (code == BONGDA) {
				RelativeLayout background = (RelativeLayout) findViewById(R.id.root);
				background.setBackgroundResource(R.drawable.bg_bongda_3c);
			}

			if (code == TOPGAME) {
				RelativeLayout background = (RelativeLayout) findViewById(R.id.root);
				background.setBackgroundResource(R.drawable.bg_xephang_3c);
			}

			if (code == TOPGAMEDAUTRUONG) {
				RelativeLayout background = (RelativeLayout) findViewById(R.id.root);
				background.setBackgroundResource(R.drawable.bg_xephang_3c);
			}

			if (code == XOSOAPP) {
				RelativeLayout background = (RelativeLayout) findViewById(R.id.root);
				background.setBackgroundResource(R.drawable.bg_xephang_3c);
			}
		}

		// Each case fills tabs and frags with equal lengths and sets the offscreen limit. Most
		// cases set it to the page count, so every page stays alive once it has been created.
		switch (code) {
		case BANKAPP:
			if (titile != null)
				titile.setText(R.string.c3_txt_bank);
			tabs = new Button[2];
			for (int i = 0; i < tabs.length; i++)
				tabs[i] = new Button(this);

			// The FNhanAG page gets mailType 12 through its arguments here. On the MAILBOX screen
			// the adapter sets mailType instead.
			frags = new SFragment[2];
			frags[0] = new FNhanAG();
			b.putInt("mailType", 12);
			((FNhanAG) frags[0]).setArguments(b);
			frags[1] = new BankingTransferFragment();

			// Both labels end with the currency name from LQ.getCoin.
			tabs[0].setText(getString(R.string.c3_bank_txt_nhangold) + " "
					+ LQ.getCoin());

			tabs[1].setText(getString(R.string.c3_bank_txt_chuyengold) + " "
					+ LQ.getCoin());
			mPager.setOffscreenPageLimit(2);
			break;

		case HELP:// Help
		case FANPAGE:
			if (titile != null)
				titile.setText(R.string.c3_help_txt_trogiup);
			// Page count by variant: 5 on dautruong, 3 on the c3 variants and on fun52, 4
			// otherwise. For example, langquat gets 4 pages: FLuatChoi, FDieuKhoan, FHuongDan and
			// FFanpage.
			int size_help = 4;
			if (LQ.gameApp == LQ.Game.dautruong)
				size_help = 5;
			if (LQ.gameApp == LQ.Game.c3
					|| LQ.gameApp == LQ.Game.c3kh
					|| LQ.gameApp == LQ.Game.c3lao)
				size_help = 3;
			if (LQ.gameApp == LQ.Game.fun52)
				size_help = 3;
			tabs = new Button[size_help];
			for (int i = 0; i < tabs.length; i++)
				tabs[i] = new Button(this);

			frags = new SFragment[size_help];

			frags[0] = new FLuatChoi();
			tabs[0].setText(R.string.c3_help_txt_luatchoi);
			frags[1] = new FDieuKhoan();
			tabs[1].setText(R.string.c3_help_txt_dieukhoan);
			// fun52 puts Fanpage at index 2 in place of the guide page. The other variants add
			// Fanpage at 3 and Góp ý at 4 only when size_help allows.
			if (LQ.gameApp == LQ.Game.fun52) {
				frags[2] = new FFanpage();
				tabs[2].setText("Fanpage");
			} else {
				frags[2] = new FHuongDan();
				tabs[2].setText(R.string.c3_help_txt_huongdan);

				if (size_help > 3) {
					frags[3] = new FFanpage();
					tabs[3].setText("Fanpage");
				}

				if (size_help > 4) {
					frags[4] = new FGopY();
					tabs[4].setText("Góp ý");
				}
			}

			mPager.setOffscreenPageLimit(size_help);
			break;
		case PERSONALAPP:
			if (titile != null)
				titile.setText(R.string.c3_setting_txt_canhan);
			// A login name equal to "3" gets two pages and skips PI_fragment_3. Any other name
			// gets three pages, with the account page in the middle.
			if (User.getInstance().getLoginname().equalsIgnoreCase("3")) {
				tabs = new Button[2];
				for (int i = 0; i < tabs.length; i++)
					tabs[i] = new Button(this);

				frags = new SFragment[2];

				frags[0] = new FInfo();
				frags[1] = new PI_fragment_4();

				tabs[0].setText(R.string.c3_canhan_txt_thongtin);
				tabs[1].setText(R.string.c3_canhan_txt_avatar);

				mPager.setOffscreenPageLimit(2);
			} else {
				tabs = new Button[3];
				for (int i = 0; i < tabs.length; i++)
					tabs[i] = new Button(this);

				frags = new SFragment[3];

				frags[0] = new FInfo();
				frags[1] = new PI_fragment_3();
				frags[2] = new PI_fragment_4(); // Avatar

				tabs[0].setText(R.string.c3_canhan_txt_thongtin);
				tabs[1].setText(R.string.c3_bank_taikhoan);
				tabs[2].setText(R.string.c3_canhan_txt_avatar);

				mPager.setOffscreenPageLimit(3);
			}
			break;
		case XOSOAPP:
			if (titile != null)
				titile.setText(R.string.c3_xoso_title);
			tabs = new Button[4];
			for (int i = 0; i < tabs.length; i++)
				tabs[i] = new Button(this);

			frags = new SFragment[4];

			frags[0] = new XosoKetQua();
			frags[1] = new XoSoDatCuoc();
			frags[2] = new XoSoGioiThieu();
			frags[3] = new FVeso_LQ();
			tabs[0].setText(R.string.c3_xoso_ketqua);
			tabs[1].setText(R.string.c3_roulette_txt_datcuoc);
			tabs[2].setText(R.string.c3_xoso_gioithieu);
			tabs[3].setText(R.string.c3_xoso_veso);

			mPager.setOffscreenPageLimit(4);
			break;

		case NAPTIEN:
			if (titile != null)
				titile.setText(R.string.c3_nap_txt_naptien);
			// The page count comes from LQ.IAPi.countTabs. Slots are filled in a fixed order (iap,
			// card, sms), and the first slot left after those gets the rate page. For example,
			// with a count of 3, iap off and card and sms on, index reaches 2 and frags[2] becomes
			// NapBTygiaFragment.
			int size = LQ.IAPi.countTabs();

			if (size >= 1) {
				tabs = new Button[size];
				frags = new SFragment[size];
				for (int i = 0; i < tabs.length; i++) {
					tabs[i] = new Button(this);
				}
				int index = 0;
				if (LQ.IAPi.iap) {
					frags[index] = new InAppPurchase();
					tabs[index].setText(R.string.iap);
					index++;
				}
				if (LQ.IAPi.card) {
					frags[index] = new NapTheFragment();
					tabs[index].setText(R.string.c3_nap_txt_napthe);
					index++;
				}
				if (LQ.IAPi.sms) {
					// Dual-SIM devices get NapSMSFragment; all others get NapSMSFragment2.
					frags[index] = User.isDualSim ? new NapSMSFragment()
							: new NapSMSFragment2();
					tabs[index].setText(R.string.c3_nap_txt_sms);
					index++;
				}
				if (index < size) {
					frags[index] = new NapBTygiaFragment();
					tabs[index].setText(R.string.c3_nap_txt_tygia);
					index++;
				}
				mPager.setOffscreenPageLimit(size);
			} else {
				// With no payment tabs, onCreate stops here. The adapter, the listeners, initUI
				// and the first selection never run, and only the close button stays wired.
				return;
			}

			break;

		case BONGDA:
			if (titile != null)
				titile.setText(R.string.c3_bongda_txt_title);
			tabs = new Button[3];
			for (int i = 0; i < tabs.length; i++)
				tabs[i] = new Button(this);

			frags = new SFragment[3];

			frags[0] = new BongDa_fragment_1();
			frags[1] = new BongDa_fragment_2();
			frags[2] = new BongDa_fragment_3();

			tabs[0].setText(R.string.c3_bongda_txt_live);
			tabs[1].setText(R.string.c3_bongda_txt_history);
			tabs[2].setText(R.string.c3_bongda_txt_winer);

			mPager.setOffscreenPageLimit(3);
			break;
		case TOPGAMEDAUTRUONG:
			if (titile != null)
				titile.setText(getString(R.string.c3_topcaothuthang));
			tabs = new Button[7];
			for (int i = 0; i < tabs.length; i++)
				tabs[i] = new Button(this);

			frags = new SFragment[7];

			// All seven pages are TopDT, each pointed at the monthly page for one game id. The ids
			// pair by index with the tab labels set below.
			frags[0] = new TopDT();
			((TopDT) frags[0]).updateLink(buildLinkTopCT(8005));

			frags[1] = new TopDT();
			((TopDT) frags[1]).updateLink(buildLinkTopCT(8006));

			frags[2] = new TopDT();
			((TopDT) frags[2]).updateLink(buildLinkTopCT(8003));
			frags[3] = new TopDT();
			((TopDT) frags[3]).updateLink(buildLinkTopCT(8004));

			frags[4] = new TopDT();
			((TopDT) frags[4]).updateLink(buildLinkTopCT(8012));

			frags[5] = new TopDT();
			((TopDT) frags[5]).updateLink(buildLinkTopCT(8010));

			frags[6] = new TopDT();
			((TopDT) frags[6]).updateLink(buildLinkTopCT(8007));

			tabs[0].setText(getString(R.string.c3_game_tienlen));
			tabs[1].setText(getString(R.string.c3_game_tala));
			tabs[2].setText(getString(R.string.c3_game_xito));
			tabs[3].setText(getString(R.string.c3_game_binh));
			tabs[4].setText(getString(R.string.c3_game_sam));
			tabs[5].setText(getString(R.string.c3_game_lieng));
			tabs[6].setText(getString(R.string.c3_game_chan));

			mPager.setOffscreenPageLimit(7);
			break;

		case TOPGAME:
			if (titile != null)
				titile.setText(R.string.c3_topcaothu_txt_title);
			tabs = new Button[5];
			for (int i = 0; i < tabs.length; i++)
				tabs[i] = new Button(this);

			frags = new SFragment[5];

			// Five TopDT pages. Their addresses come, in tab order, from buildLinkTopNgay, Tuan,
			// Thang, Homqua and GT.
			frags[0] = new TopDT();
			((TopDT) frags[0]).updateLink(buildLinkTopNgay());

			frags[1] = new TopDT();
			((TopDT) frags[1]).updateLink(buildLinkTopTuan());

			frags[2] = new TopDT();
			((TopDT) frags[2]).updateLink(buildLinkTopThang());

			frags[3] = new TopDT();
			((TopDT) frags[3]).updateLink(buildLinkTopHomqua());

			frags[4] = new TopDT();
			((TopDT) frags[4]).updateLink(buildLinkTopGT());

			tabs[0].setText(R.string.c3_topcaothu_txt_ngay);
			tabs[1].setText(R.string.c3_topcaothu_txt_tuan);
			tabs[2].setText(R.string.c3_topcaothu_txt_thang);
			tabs[3].setText(R.string.c3_topcaothu_txt_homqua);
			tabs[4].setText(R.string.c3_top_giaithuong_txt);

			mPager.setOffscreenPageLimit(5);
			break;
		case THONGBAO:
			if (titile != null)
				titile.setText("Sự kiện");
			tabs = new Button[2];
			for (int i = 0; i < tabs.length; i++)
				tabs[i] = new Button(this);

			frags = new SFragment[2];

			frags[0] = new FThongbao();
			frags[1] = new FVeSo();

			tabs[0].setText("Sự kiện");
			tabs[1].setText("Gift Code");

			mPager.setOffscreenPageLimit(2);
			break;
		case CASHOUT:
			if (titile != null)
				titile.setText(R.string.c3_homeoption_doithuong);
			// LQ.disableGame decides which cashout pages exist. If it contains 10011, there is one
			// page with the thecao label. Otherwise, if it contains 10012, there is one page with
			// the vatpham label. Otherwise there are two pages. Every page is FCashout_TheNap, and
			// the adapter gives each one its kind through a "type" argument using the same checks.
			if (LQ.disableGame.contains(10011))
			{
				tabs = new Button[1];
				tabs[0] = new Button(this);
				tabs[0].setText(R.string.c3_cashout_txt_thecao);
				frags = new SFragment[1];
				frags[0] = new FCashout_TheNap();
			} else if (LQ.disableGame.contains(10012)) {
				tabs = new Button[1];
				tabs[0] = new Button(this);
				tabs[0].setText(R.string.c3_cashout_txt_vatpham);
				frags = new SFragment[1];
				frags[0] = new FCashout_TheNap();
			} else { // Both
				tabs = new Button[2];
				for (int i = 0; i < tabs.length; i++)
					tabs[i] = new Button(this);

				frags = new SFragment[2];

				frags[0] = new FCashout_TheNap();
				frags[1] = new FCashout_TheNap();
				tabs[0].setText(R.string.c3_cashout_txt_vatpham);
				tabs[1].setText(R.string.c3_cashout_txt_thecao);
			}
			// The limit follows the tab count, which is 1 or 2 here.
			mPager.setOffscreenPageLimit(tabs.length);
			break;
		case MAILBOX:
			if (titile != null)
				titile.setText("Hòm thư");
			tabs = new Button[3];
			for (int i = 0; i < tabs.length; i++)
				tabs[i] = new Button(this);

			frags = new SFragment[3];

			// FSoanThu is updated before it is attached. The mailType arguments for pages 1 and 2
			// are set later in getItem, and this screen opens on page 1.
			frags[0] = new FSoanThu();
			((FSoanThu) frags[0]).update();
			frags[1] = new FNhanAG();
			frags[2] = new FMail();

			tabs[0].setText("Soạn thư");
			tabs[1].setText("Hệ thống");
			tabs[2].setText("Người chơi");

			mPager.setOffscreenPageLimit(3);
			break;
		case CHATROOM: // Chat Room
			if (titile != null)
				titile.setText("Chat Room");
			tabs = new Button[4];
			for (int i = 0; i < tabs.length; i++)
				tabs[i] = new Button(this);

			frags = new SFragment[4];

			// The four chat pages are the same class and differ only in the "type" argument set in
			// getItem. With an offscreen limit of 1, only the shown page and its neighbours stay
			// alive.
			frags[0] = new FChatRom();
			frags[1] = new FChatRom();
			frags[2] = new FChatRom();
			frags[3] = new FChatRom();
			tabs[0].setText("Game");
			tabs[1].setText("Thế giới");
			tabs[2].setText("Riêng");
			tabs[3].setText("Tất cả");

			mPager.setOffscreenPageLimit(1);
			break;
		case BAIMAYMAN: // Bai may man
			if (titile != null)
				titile.setText("Bài may mắn");
			// Pages are built only for langquat and dautruong. On langquat, frags[1] is
			// CompetitionFragment, which update() relies on; that is why the update call below
			// checks the variant.
			if (LQ.gameApp == LQ.Game.langquat) {
				tabs = new Button[3];
				for (int i = 0; i < tabs.length; i++)
					tabs[i] = new Button(this);

				frags = new SFragment[3];

				frags[0] = new PlayingFragment();
				frags[1] = new CompetitionFragment();
				frags[2] = new FHuongDan_BaiMayMan();
				tabs[0].setText("Chơi");
				tabs[1].setText("Đua top");
				tabs[2].setText("Giới thiệu");

				mPager.setOffscreenPageLimit(3);
			} else if (LQ.gameApp == LQ.Game.dautruong) {
				tabs = new Button[2];
				for (int i = 0; i < tabs.length; i++)
					tabs[i] = new Button(this);

				frags = new SFragment[2];

				frags[0] = new PlayingFragment();
				frags[1] = new FHuongDan_BaiMayMan();
				tabs[0].setText("Chơi");
				tabs[1].setText("Giới thiệu");
				mPager.setOffscreenPageLimit(2);
			}
			break;
		default:
			break;
		}

		// The buttons must be in the strip before initUI runs, because initUI edits their
		// LinearLayout params.
		for (Button tab : tabs)
			layout_button.addView(tab);

		mAdapter = new MyAdapter(getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.viewpager);
		// The adapter reads frags, so the switch above must have filled it first.
		mPager.setAdapter(mAdapter);

		// Swiping to a page calls selectView to keep the tab highlight in sync. selectView then
		// sets the pager to the page already shown.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectView(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Each listener captures its own final copy of the index, so tab i always selects page i.
		for (int index = 0; index < tabs.length; index++) {
			final int count = index;
			tabs[index].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					selectView(count);
				}
			});
		}

		initUI();

		// Loads the tournament list only on the langquat lucky-card screen, where frags[0] and
		// frags[1] are PlayingFragment and CompetitionFragment.
		if (code == SpecialFragmentActivity.BAIMAYMAN && LQ.gameApp == LQ.Game.langquat)
			update();

		// FANPAGE opens on the index that holds the FFanpage page. That is 2 on fun52 and 3 where
		// the help set has four or five pages. MAILBOX opens on its system tab; every other screen
		// opens on the first tab.
		if (code == SpecialFragmentActivity.FANPAGE) {
			selectView(java.util.Arrays.asList(frags).indexOf(getFragment(FFanpage.class)));
		} else if (code == SpecialFragmentActivity.MAILBOX) {
			selectView(1);
		} else
			selectView(0);
	}

	/**
	 * Binds this screen's handler to the User singleton, so messages from shared code reach this
	 * screen while it is in front. The binding happens before super.onResume.
	 */
	protected void onResume() {
		User.getInstance().bindUI(handler);
		super.onResume();

	};

	/**
	 * Sizes and styles the tabs, strip, title and pager for each variant, in dp through the helper
	 * methods of the base class.
	 */
	public void initUI() {
		if (LQ.gameApp == LQ.Game.dautruong) {
			// For example, 7 tabs on dautruong gives each tab 60 dp; 5 or fewer gives 80 dp.
			int tab_w = tabs.length > 5 ? 60 : 80;
			for (Button bt : tabs) {
				bt.setTextColor(0xfff2c763);
				bt.setTypeface(typeface1);
				bt.setTextSize(5 + TEXTSIZE);
				bt.setGravity(Gravity.CENTER);
				bt.setPadding(1, 0, 1, dpyToPx(3));
				((LinearLayout.LayoutParams) bt.getLayoutParams()).leftMargin = dpyToPx(1);
				((LinearLayout.LayoutParams) bt.getLayoutParams()).rightMargin = dpyToPx(1);
				setViewWidthByDPx(bt, tab_w);
				bt.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			setViewHeightByDPy(layout_button, 45);
			layout_button.setPadding(dpyToPx(11), dpyToPx(8), dpyToPx(11),
					dpyToPx(13));

			setViewSizeByDPy(R.id.close, 32, 32);
			((RelativeLayout.LayoutParams) re_title.getLayoutParams()).topMargin = dpyToPx(15);

			((RelativeLayout.LayoutParams) mPager.getLayoutParams()).leftMargin = dpyToPx(15);
			((RelativeLayout.LayoutParams) mPager.getLayoutParams()).bottomMargin = dpyToPx(15);
			((RelativeLayout.LayoutParams) mPager.getLayoutParams()).rightMargin = dpyToPx(15);
			((RelativeLayout.LayoutParams) mPager.getLayoutParams()).topMargin = dpyToPx(3);
		} else if (LQ.gameApp == LQ.Game.c3
				|| LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {
			int tab_w, tab_w_1 = 100;
			// Tab width on the c3 variants: 5 tabs get 80 dp, more than 5 get 70 dp, and any other
			// count gets 100 dp.
			tab_w = tabs.length == 5 ? 80 : tab_w_1;
			tab_w = tabs.length > 5 ? 70 : tab_w;
			for (Button bt : tabs) {
				bt.setTextColor(0xffffffff);
				bt.setTextSize(TEXTSIZE);
				bt.setGravity(Gravity.CENTER);
				bt.setPadding(1, 0, 1, 0);
				((LinearLayout.LayoutParams) bt.getLayoutParams()).leftMargin = dpyToPx(1);
				((LinearLayout.LayoutParams) bt.getLayoutParams()).rightMargin = dpyToPx(1);
				setViewWidthByDPx(bt, tab_w);
				bt.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			setViewHeightByDPy(layout_button, 37);
			layout_button.setPadding(0, dpyToPx(7), 0, 0);

			setViewSizeByDPy(close, 50, 42);
			setViewTextSize(findViewById(R.id.txt_title), TEXTSIZE + 1);
			setViewHeightByDPy(re_title, 35);
			setMarginTopByRelativeByDpy(mPager, 5);
		} else if (LQ.gameApp == LQ.Game.langquat) {
			// The pager margins are set inside this loop, and repeating them per tab gives the
			// same result. Here the pager's params are LinearLayout ones, while dautruong casts
			// them to RelativeLayout, so each variant's layout must nest the pager to match.
			for (Button bt : tabs) {
				bt.setTextColor(0xffffffff);
				bt.setTextSize(TEXTSIZE - 1f);
				bt.setGravity(Gravity.CENTER);
				bt.setPadding(1, 0, 1, 0);
				((LinearLayout.LayoutParams) bt.getLayoutParams()).leftMargin = dpyToPx(1);
				((LinearLayout.LayoutParams) bt.getLayoutParams()).rightMargin = dpyToPx(1);
				setViewWidthByDPx(bt, 90);
				bt.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

				((LinearLayout.LayoutParams) mPager.getLayoutParams()).leftMargin = dpyToPx(3);
				((LinearLayout.LayoutParams) mPager.getLayoutParams()).bottomMargin = dpyToPx(3);
				((LinearLayout.LayoutParams) mPager.getLayoutParams()).rightMargin = dpyToPx(3);
				((LinearLayout.LayoutParams) mPager.getLayoutParams()).topMargin = dpyToPx(3);
			}
			setViewHeightByDPy(layout_button, 36);
		} else if (LQ.gameApp == LQ.Game.fun52) {
			// On fun52, 5 or more tabs get 70 dp and fewer get 100 dp.
			int tab_w = tabs.length >= 5 ? 70 : 100;
			for (Button bt : tabs) {
				bt.setTextColor(0xffffffff);
				bt.setTextSize(TEXTSIZE - 1f);
				bt.setGravity(Gravity.CENTER);
				bt.setPadding(1, 0, 1, 0);
				((LinearLayout.LayoutParams) bt.getLayoutParams()).leftMargin = dpyToPx(1);
				((LinearLayout.LayoutParams) bt.getLayoutParams()).rightMargin = dpyToPx(1);
				setViewsSizeByDPy(tabs, tab_w, 30);
				bt.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			setViewHeightByDPy(layout_button, 30);

			setViewSizeByDPy(findViewById(R.id.img_lb), 120, 30);
			setMarginTopByRelativeByDpy(findViewById(R.id.txt_title), 6);
		}
	}

	/**
	 * Resets every tab to its idle look, highlights tabs[index], then animates the pager to that
	 * page. Tab clicks, swipes and onCreate all come here, and index must be within tabs.
	 */
	public void selectView(int index) {
		if (LQ.gameApp == LQ.Game.dautruong) {
			for (Button bt : tabs) {
				bt.setBackgroundResource(R.drawable.bg_bt_mail1);
			}
			tabs[index].setBackgroundResource(R.drawable.bg_bt_mail2);
		} else if (LQ.gameApp == LQ.Game.c3
				|| LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {
			for (Button bt : tabs) {
				bt.setTextColor(0xffffffff);
				bt.setBackgroundResource(R.drawable.btn_3c);
			}
			tabs[index].setTextColor(0xff333333);
			tabs[index].setBackgroundResource(R.drawable.btnchon_3c);

		} else if (LQ.gameApp == LQ.Game.langquat) {
			for (Button bt : tabs) {
				bt.setTextColor(0xffffffff);
				bt.setBackgroundResource(R.drawable.setting_tab_item_bg);
			}
			tabs[index].setTextColor(0xffffe401);
			// On langquat the selected tab uses a football background on the BONGDA screen and the
			// settings background everywhere else.
			tabs[index]
					.setBackgroundResource((code == SpecialFragmentActivity.BONGDA) ? R.drawable.bongda_tab_selected_bg
							: R.drawable.setting_tab_item_selected_bg);
		} else if (LQ.gameApp == LQ.Game.fun52) {
			for (Button bt : tabs) {
				bt.setBackgroundResource(R.drawable.menu0_52fun);
			}
			tabs[index].setBackgroundResource(R.drawable.menuchon_52fun);
		}
		mPager.setCurrentItem(index, true);
	}

	/**
	 * Serves pages from frags. The fragment manager calls getItem only for positions it has no
	 * fragment for yet, so the arguments set there reach pages before they are first attached.
	 */
	public class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return frags.length;
		}

		@Override
		public Fragment getItem(int pos) {
			// Mailbox pages get mailType 10 at position 1 and 11 at position 2. inBoxRefresh later
			// sends type 11 data to the FMail page.
			if (code == SpecialFragmentActivity.MAILBOX) {
				if (pos == 1) {
					Bundle b = new Bundle();
					b.putInt("mailType", 10);
					((FNhanAG) frags[pos]).setArguments(b);
				} else if (pos == 2) {
					Bundle b = new Bundle();
					b.putInt("mailType", 11);
					((FMail) frags[pos]).setArguments(b);
				}
			}
			// The cashout "type" is read from the FCashout_TheNap constants. It follows the same
			// disableGame checks as onCreate, so each page's kind matches its tab label.
			if (code == SpecialFragmentActivity.CASHOUT) {
				if (LQ.disableGame.contains(10011))
				{
					Bundle b = new Bundle();
					b.putInt("type", ((FCashout_TheNap) frags[pos]).THECAO);
					((FCashout_TheNap) frags[pos]).setArguments(b);
				} else if (LQ.disableGame.contains(10012)) {
					Bundle b = new Bundle();
					b.putInt("type", ((FCashout_TheNap) frags[pos]).VATPHAM);
					((FCashout_TheNap) frags[pos]).setArguments(b);
				} else { // Both
					if (pos == 0) {
						Bundle b = new Bundle();
						b.putInt("type", ((FCashout_TheNap) frags[pos]).VATPHAM);
						((FCashout_TheNap) frags[pos]).setArguments(b);
					} else if (pos == 1) {
						Bundle b = new Bundle();
						b.putInt("type", ((FCashout_TheNap) frags[pos]).THECAO);
						((FCashout_TheNap) frags[pos]).setArguments(b);
					}
				}
			}

			// Chat types 2, 1, 4 and 0 for positions 0 to 3, the same mapping getChatType uses.
			if (code == SpecialFragmentActivity.CHATROOM) {
				if (pos == 0) {
					Bundle b = new Bundle();
					b.putInt("type", 2);
					((FChatRom) frags[pos]).setArguments(b);

					chattyperead = 2;
					chattypesend = 2;
				} else if (pos == 1) {
					Bundle b = new Bundle();
					b.putInt("type", 1);
					((FChatRom) frags[pos]).setArguments(b);

					chattyperead = 1;
					chattypesend = 1;
				} else if (pos == 2) {
					Bundle b = new Bundle();
					b.putInt("type", 4);
					((FChatRom) frags[pos]).setArguments(b);

					chattyperead = 4;
					chattypesend = 4;
				} else if (pos == 3) {
					Bundle b = new Bundle();
					b.putInt("type", 0);
					((FChatRom) frags[pos]).setArguments(b);

					chattyperead = 0;
					chattypesend = 0;
				}
			}
			return frags[pos];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int pos) {
			// After a recreation the fragment manager may return a restored fragment instead of
			// the one built in onCreate. Storing it back keeps getFragment and direct frags[i]
			// access pointing at the attached page.
			frags[pos] = (SFragment) super.instantiateItem(container, pos);
			return frags[pos];
		}

	}

	/**
	 * Scans frags in order and returns the first page that is an instance of type, subclasses
	 * included, or null if there is none. When a class repeats, as on the cashout and chat
	 * screens, the lowest index wins.
	 */
	public <T> T getFragment(Class<T> type) {
		for (SFragment f : frags) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		return null;
	}

	/**
	 * Closes the waiting dialog, shows the result and debits the field ag. These are the same
	 * steps as handler message 112.
	 */
	public void updateMoneyTranfer(String info) {
		if (dialogWaitting != null && dialogWaitting.isShowing())
			dialogWaitting.dismiss();

		showInfoDialog(info);
		User.getInstance().plus_ag(-ag);
	}

	/**
	 * Screen code from the intent. It stays 0 until onCreate reads it.
	 */
	int code = 0;

	/**
	 * Forwards messages only when the visible page is a chat page. Messages that arrive while
	 * another page is shown are not passed on here.
	 */
	public void appendChatContent(List<User.MsgChat> msgs) {
		int index = mPager.getCurrentItem();
		if (frags[index] instanceof FChatRom) {
			((FChatRom) frags[index]).appendChatContent(msgs);
		}
	}

	/**
	 * Fetches the tournament list asynchronously and fills the lucky-card pages. A failed request
	 * changes nothing.
	 */
	public void update() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(LQ.getListEventBaiMayMan(),
				new AsyncHttpResponseHandler() {

					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {
						// Converts the body with the platform default charset.
						final String result = new String(response);
						((CompetitionFragment) frags[1]).tourID = -1;
						((PlayingFragment) frags[0]).tourID = -1;

						try {
							JSONArray jArray = new JSONArray(result);
							for (int i = 0; i < jArray.length(); i++) {
								final JSONObject json_data = jArray
										.getJSONObject(i);
								final int R = json_data.getInt("R");

								// The entry with R equal to 1 supplies the id for both pages, plus
								// the prize and winner shown on the competition page. Every other
								// entry is treated as an upcoming tour.
								if (R == 1) {
									((CompetitionFragment) frags[1]).tourID = json_data
											.getInt("Id");
									((PlayingFragment) frags[0]).tourID = json_data
											.getInt("Id");
									Log.i("set TOUR",
											new StringBuilder(
													String.valueOf(((CompetitionFragment) frags[1]).tourID))
													.toString());
									((CompetitionFragment) frags[1]).tourWinnings = json_data
											.getInt("W");
									((CompetitionFragment) frags[1]).tourWinner = json_data
											.getString("N");

									// Widget updates are posted to the UI thread. The JSON fields
									// S and F are read inside the runnable, so a missing field
									// only skips the time text.
									runOnUiThread(new Runnable() {

										@Override
										public void run() {

											((CompetitionFragment) frags[1]).tourwinnings
													.setText(new StringBuilder(
															String.valueOf(UtilGame
																	.formatAG(((CompetitionFragment) frags[1]).tourWinnings)))
															.append(" ")
															.append(LQ.getCoin())
															.toString());
											try {
												((CompetitionFragment) frags[1]).tourTime
														.setText(new StringBuilder(
																String.valueOf(json_data
																		.getString("S")))
																.append("-")
																.append(json_data
																		.getString("F"))
																.toString());
											} catch (JSONException e) {
												e.printStackTrace();
											}

											((CompetitionFragment) frags[1])
													.updateInfo();
										}
									});

								} else {
									final String startTime = json_data
											.getString("S");
									final String endTime = json_data
											.getString("F");
									final int tourWinnings = json_data
											.getInt("W");

									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											// count limits the upcoming slots to indexes 0 and 1.
											// With three upcoming entries, count goes 0, 1, 2, and
											// the third entry is not shown.
											if (((CompetitionFragment) frags[1]).count <= 1) {
												((CompetitionFragment) frags[1]).tour[((CompetitionFragment) frags[1]).count]
														.setVisibility(View.VISIBLE);
												((CompetitionFragment) frags[1]).tour_thoigian[((CompetitionFragment) frags[1]).count]
														.setText(startTime
																+ "-" + endTime);
												((CompetitionFragment) frags[1]).tour_giaithuong[((CompetitionFragment) frags[1]).count]
														.setText(UtilGame
																.formatAG(tourWinnings));
												((CompetitionFragment) frags[1]).count++;
											}
										}
									});

								}

							}

						} catch (Exception e) {
							// A parse error stops the loop. Entries already handled keep the
							// values they set.
							e.printStackTrace();
						}

					}

					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable e) {
					}
				});

	}

	public ProgressDialog dialogWaitting = null;
	BankingLoanFragment loanAG = null;

	/**
	 * Dispatches on msg.what after dismissing the waiting dialog for every message. It returns
	 * true once a message is handled and false if handling throws.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			try {
				if (dialogWaitting != null) {
					dialogWaitting.dismiss();
				}
				// Code 401 is a forced logout, which ends in forcedLogoutPromt through finishFA.
				if (msg.what == 401) {
					System.out.println("SYSTEM_FORCED_LOGOUT");
					finishFA();
				} else if (msg.what == 112) {
					if (dialogWaitting != null && dialogWaitting.isShowing())
						dialogWaitting.dismiss();
					showInfoDialog((String) msg.obj);
					User.getInstance().plus_ag(-ag);
				} else if (msg.what == 900) {
					User.getInstance().plus_ag(msg.arg1);
					User.getInstance().set_AGVay(msg.arg1);
					showInfoDialog("Bạn đã vay " + msg.arg1 + " "
							+ LQ.getCoin());
					if (loanAG != null) {
						loanAG.traAGenable();
					}
				} else if (msg.what == 901) {
					User.getInstance().plus_ag(-User.getInstance().get_AGVay());
					User.getInstance().set_AGVay(0);

					showInfoDialog("Bạn đã trả " + LQ.getCoin()
							+ " thành công");

					if (loanAG != null) {
						loanAG.traAGdisable();
					}
				} else if (msg.what == 200) {
					showInfoDialog((String) msg.obj);
				} else if (msg.what == NHANAG_INBOX) {
					System.out.println("Nhận " + LQ.getCoin()
							+ " ===> " + msg.arg1);
					User.getInstance().plus_ag(msg.arg1);
					FNhanAG f = getFragment(FNhanAG.class);
					if (f != null) {
						f.updateMail();
						showInfoDialog("Bạn vừa nhận được " + msg.arg1 + " "
								+ LQ.getCoin());
					} else {
						return true;
					}

				} else if (msg.what == 678) {
					XoSoDatCuoc f = getFragment(XoSoDatCuoc.class);
					if (f != null) {
						int agCuoc = (Integer) msg.obj;
						dismissWaitingDialog();

						SDialog d = new SDialog(SpecialFragmentActivity.this);
						String info = getApplicationContext().getString(
								R.string.c3_xoso_datcuoc_ok);
						info = info.replace("35", "" + f.type);
						info = info.replace("76", "" + f.soLuaChon);
						info = info.replace("1000", UtilGame.formatAG(f.soAg)
								+ " " + LQ.getCoin());

						d.setContent(info);
						d.invisibleNegativeButton();
						d.setPositiveText(getApplicationContext().getString(
								R.string.c3_taoban_txt_dongy));
						d.setPositiveOnClick(new OnDialogButtonClickListener(d) {

							@Override
							public void onClick(View view) {
								dialog.dismiss();
							}
						});
						d.show(0.95f, 0.4f);

						// Sets the balance to the Integer in msg.obj rather than adding to it.
						User.getInstance().set_ag(agCuoc);

						// Clears both bet lists and the inputs, reloads the history and refreshes
						// both list adapters so the page shows an empty bet.
						f.listAgX35.clear();
						f.listSoX35.clear();
						f.listAgX75.clear();
						f.listSoX75.clear();
						f.xoso_cuoc.setText("");
						f.xoso_soluachon.setText("");

						f.new LichSuDanh()
								.execute(LQ.getHistoryXoso());
						f.myAdapterX35.notifyDataSetChanged();
						f.myAdapterX75.notifyDataSetChanged();

					}

				} else if (msg.what == 202) {
					String info = (String) msg.obj;
					// Replaces the literal token "AG" with the currency name before showing the
					// text.
					info = info.replace("AG", LQ.getCoin());

					SDialog d = new SDialog(SpecialFragmentActivity.this);
					d.setContent(info);
					d.invisibleNegativeButton();
					d.setPositiveText("    OK    ");
					d.setPositiveOnClick(new OnDialogButtonClickListener(d) {

						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
					d.show(0.95f, 0.4f);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
	});

	/**
	 * Type 11 goes to the FMail page and any other type goes to FNhanAG, matching the mailType
	 * values the adapter assigns.
	 */
	public void inBoxRefresh(JSONArray data, final int page, int type) {
		User.getSActivity().dismissWaitingDialog();
		FNhanAG f;
		if (type == 11) {
			FMail b = getFragment(FMail.class);
			if (b != null)
				b.inBoxRefresh(data, page);
			return;
		}
		f = getFragment(FNhanAG.class);

		if (f != null) {
			f.inBoxRefresh(data, page);
		}
	}

	public void finishFA() {
		System.out.println("vao roi 2");
		forcedLogoutPromt();
	};

	/**
	 * Refreshes the FNhanAG page and shows text. When no such page exists, it does nothing.
	 */
	public void updateMoney(String text) {
		System.out.println("nhan dc thu roi");
		FNhanAG f;

		f = getFragment(FNhanAG.class);

		if (f != null) {
			f.updateMail();
			showInfoDialog(text);
			return;
		}
	}

	/**
	 * Acts on the last page only. When both cashout pages exist, that is the card page at position
	 * 1. The resource text must contain the tokens (VIETTEL), (10,000), (pin), (serial) and
	 * Game3C, which are replaced with the page's values and the app name.
	 */
	public void updateCashout(String pin, String serial) {
		if (frags[frags.length - 1] instanceof FCashout_TheNap) {
			FCashout_TheNap f = (FCashout_TheNap) frags[frags.length - 1];

			String text = getString(R.string.c3_cashout_ok);
			text = text.replace("(VIETTEL)", f.type);
			text = text.replace("(10,000)", UtilGame.formatAG(f.bill));
			text = text.replace("(pin)", pin);
			text = text.replace("(serial)", serial);
			text = text.replace("Game3C", LQ.getAppName());
			showInfoDialog(text);

			int maxBet = f.gold;
			f.money.setText(UtilGame.formatAG(User.getInstance().get_ag()));
		}
	}

	/**
	 * The phone number is saved only when User.phoneNumberString is empty. After that the field
	 * shows a masked value and is disabled. The date and name fields are cleared every time.
	 */
	public void updateInfo() {
		FInfo f = getFragment(FInfo.class);
		if (f != null) {
			if (User.phoneNumberString.equals("")) {
				User.phoneNumberString = f.phone.toString().trim();

				// show only the first digits of the phone number
				String info = "";
				// Masking by length: 11 characters keep the first 6 plus xxxxx, and 10 characters
				// keep the first 5 plus xxxxx. Any other length leaves the field empty.
				if (f.phone.toString().trim().length() == 11)
					info = f.phone.toString().trim().substring(0, 6)
							+ "xxxxx";
				if (f.phone.toString().trim().length() == 10)
					info = f.phone.toString().trim().substring(0, 5)
							+ "xxxxx";
				f.edtPhone.setText(info);
				f.edtPhone.setEnabled(false);
			}

			f.edtDate.setText("");
			f.edtName.setText("");
			showInfoDialog("Bạn cập nhật thông tin thành công!");
		}
	}

	/**
	 * Only closes the waiting dialog. Any exception from the dismiss is swallowed.
	 */
	public void failed() {
		try {
			if (dialogWaitting != null && dialogWaitting.isShowing())
				dialogWaitting.dismiss();
		} catch (Exception w) {
		}
	}

	public void updateFootball() {
		BongDa_fragment_2 f = getFragment(BongDa_fragment_2.class);
		if (f != null) {
			f.update();
		}
	}

	/**
	 * This and the next two callbacks forward to the PlayingFragment page, which only the
	 * BAIMAYMAN screen builds.
	 */
	public void updateSlucky(int phai, int trai, int code, int[] cards) {
		PlayingFragment f = getFragment(PlayingFragment.class);
		f.updateSlucky(phai, trai, code, cards);
	}

	public void setFLucky(int su, int ngu) {
		PlayingFragment f = getFragment(PlayingFragment.class);
		f.setFLucky(su, ngu);
	}

	public void setTLucky(int type, int chuc, int donvi, Date d) {
		PlayingFragment f = getFragment(PlayingFragment.class);
		f.setTLucky(type, chuc, donvi, d);
	}

	/**
	 * Copies the new name and password from the account page into User and into the default
	 * SharedPreferences under "username" and "password", then clears the form.
	 */
	public void updateName() {
		PI_fragment_3 f = getFragment(PI_fragment_3.class);
		if (f != null) {
			User.getInstance().setLoginname(f.username);
			User.getInstance().setUserName(f.username);
			User.getInstance().set_userid(1111);
			User.accesstoken = f.txt_pass;
			SharedPreferences pre = PreferenceManager
					.getDefaultSharedPreferences(User.getSActivity());
			pre.edit()
					.putString("username", User.getInstance().getLoginname())
					.commit();
			pre.edit().putString("password", User.accesstoken).commit();

			f.name.setText("");
			f.pass.setText("");
			f.repass.setText("");
			f.repass2.setText("");
		}
	}

	/**
	 * Stores txt_repass as the new password, saves both preference keys and clears the form.
	 */
	public void updatePass() {
		PI_fragment_3 f = getFragment(PI_fragment_3.class);
		if (f != null) {
			User.accesstoken = f.txt_repass;
			SharedPreferences pre = PreferenceManager
					.getDefaultSharedPreferences(User.getSActivity());
			pre.edit()
					.putString("username", User.getInstance().getLoginname())
					.commit();
			pre.edit().putString("password", User.accesstoken).commit();

			f.name.setText("");
			f.pass.setText("");
			f.repass.setText("");
			f.repass2.setText("");
		}
	}

	/**
	 * Exposes the handler so shared code can post results to this screen.
	 */
	@Override
	public Handler getHandler() {
		return this.handler;
	};

	/**
	 * Back first steps back in the fanpage web view, then in the events web view. Only when
	 * neither can go back does the superclass handle the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		FFanpage b = getFragment(FFanpage.class);
		if (b != null && (keyCode == KeyEvent.KEYCODE_BACK)) {
			if (b.myWebView.canGoBack()) {
				b.myWebView.goBack();
				return true;
			}
		}

		FThongbao fTB = getFragment(FThongbao.class);
		if (fTB != null && (keyCode == KeyEvent.KEYCODE_BACK)) {
			if (fTB.myWebView.canGoBack()) {
				fTB.myWebView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

}
