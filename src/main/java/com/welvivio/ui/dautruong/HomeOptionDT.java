/*
 * Runs a lobby screen with fifteen game tiles and a header showing the player's name, balance,
 * avatar, VIP shields, experience bar and a mail badge, sized from the screen height. onCreate
 * looks up every view, then initUI places them and initIconGame fills the tile icon and game id
 * lists. Only when User.gameId is non-negative does it wire the tiles and most buttons; otherwise
 * it calls reConnect. A tile either logs in to a card game through gotoGame or opens another
 * screen, several of them only when LQ.disableGame does not list their code. The header is redrawn
 * from the shared User and LQ state in updateUserInfo on creation and on every resume, while mail
 * notices and the daily bonus arrive through emailReceiverNotify and showDialogDailyBonus, each
 * building its own dialog.
 */
package com.welvivio.ui.dautruong;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.facts.mail.MailBox;
import com.selnovel.game.roulette.GameRoulette;
import com.selnovel.interfaces.IShowDialogDailyBonus;
import com.selnovel.interfaces.IShowEmailNotification;
import com.selnovel.interfaces.IUpdateUserInfo;
import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.ui.dialogs.OnDialogButtonClickListener;
import com.selnovel.ui.dialogs.SDialog;
import com.selnovel.util.UtilGame;
import com.welvivio.headchat.ChatHeadService;
import com.welvivio.headchat.Utility;
import com.welvivio.ui.langquat.SActivity;
import com.welvivio.ui.langquat.YanivPreferencesScreen;
import com.welbera.hiap.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class HomeOptionDT extends SActivity implements
        IUpdateUserInfo, IShowEmailNotification,IShowDialogDailyBonus {
    ImageButton back, help, feedback, setting;
    ImageView logoGame, ho_mail, home_napGold, avatar , home_top;
    /**
     * Fifteen tile images, index-aligned with layout_game. The loop in onCreate reads listIconGame
     * at the same indices, so that list must hold at least fifteen entries.
     */
    ImageView[] img_game = new ImageView[15];
    TextView username, use_ag, count_new_mail;
    ProgressBar progressBar;
    RelativeLayout home_bottom, bottom_temp, relative_shield;
    HorizontalScrollView listView;
    TextView txt_title;
    LinearLayout layout_content;
    /**
     * day, img, txt and gold each hold the five views of one daily bonus dialog, and each call to
     * showDialogDailyBonus fills them again from a newly built dialog.
     */
    RelativeLayout[] day = new RelativeLayout[5], layout_game = new RelativeLayout[15];
    RelativeLayout layout_title;
    ImageView[] img = new ImageView[5];
    TextView[] txt = new TextView[5], gold = new TextView[5];
    /**
     * The most recent daily bonus dialog; the day click handlers read this field when they are
     * clicked.
     */
    Dialog dialogDaily;

    /**
     * Returned by getHandler; its callback returns true for each message without reading it.
     */
    Handler handler = new Handler(new Scallback() {
        @Override
        public boolean shandleMessage(Message msg) {
            return true;
        }
    });
    /**
     * Drawable ids for the fifteen tiles in tile order, filled once by initIconGame.
     */
    ArrayList<Integer> listIconGame = new ArrayList<Integer>();
    /**
     * Game ids parallel to listIconGame. Only the first nine are passed to gotoGame; the six
     * entries for the other tiles are 1 and the tile handler never reads them.
     */
    ArrayList<Integer> listIdGame = new ArrayList<Integer>();
    /**
     * Used as the request code for startActivityForResult and gotoSpecialFragments across this
     * screen; the top list button passes 1 instead.
     */
    public int RESULT_CODE = 202;
    public boolean checkLoadBank = false;

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.homeoption_dautruong);
        super.onCreate(savedInstanceState);

        back = (ImageButton) findViewById(R.id.img_back);
        help = (ImageButton) findViewById(R.id.img_help);
        feedback = (ImageButton) findViewById(R.id.img_feedback);
        setting = (ImageButton) findViewById(R.id.img_setting);
        logoGame = (ImageView) findViewById(R.id.logoGame);
        home_bottom = (RelativeLayout) findViewById(R.id.home_bottom);
        bottom_temp = (RelativeLayout) findViewById(R.id.bottom_temp);

        avatar = (ImageView) findViewById(R.id.avatar);
        username = (TextView) findViewById(R.id.username);
        relative_shield = (RelativeLayout) findViewById(R.id.relative_shield);
        use_ag = (TextView) findViewById(R.id.use_ag);

        listView = (HorizontalScrollView) findViewById(R.id.listView);
        ho_mail = (ImageView) findViewById(R.id.ho_mail);
        home_napGold = (ImageView) findViewById(R.id.home_napGold);

        home_top = (ImageView) findViewById(R.id.home_top);
        count_new_mail = (TextView) findViewById(R.id.count_new_mail);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Tile containers in the same index order as img_game; initUI gives each one a width of
        // 150 units.
        layout_game[0] = (RelativeLayout) findViewById(R.id.relay_tala);
        layout_game[1] = (RelativeLayout) findViewById(R.id.relay_tienlen);
        layout_game[2] = (RelativeLayout) findViewById(R.id.relay_chan);
        layout_game[3] = (RelativeLayout) findViewById(R.id.relay_binh);
        layout_game[4] = (RelativeLayout) findViewById(R.id.relay_lieng);
        layout_game[5] = (RelativeLayout) findViewById(R.id.relay_xito);
        layout_game[6] = (RelativeLayout) findViewById(R.id.relay_sam);
        layout_game[7] = (RelativeLayout) findViewById(R.id.relay_poker);
        layout_game[8] = (RelativeLayout) findViewById(R.id.relay_xocdia);
        layout_game[9] = (RelativeLayout) findViewById(R.id.relay_roulette);
        layout_game[10] = (RelativeLayout) findViewById(R.id.relay_bongda);
        layout_game[11] = (RelativeLayout) findViewById(R.id.relay_xoso);
        layout_game[12] = (RelativeLayout) findViewById(R.id.relay_baimayman);
        layout_game[13] = (RelativeLayout) findViewById(R.id.relay_nganhang);
        layout_game[14] = (RelativeLayout) findViewById(R.id.relay_vongquay);
        img_game[0] = (ImageView) findViewById(R.id.img_tala);
        img_game[1] = (ImageView) findViewById(R.id.img_tienlen);
        img_game[2] = (ImageView) findViewById(R.id.img_chan);
        img_game[3] = (ImageView) findViewById(R.id.img_binh);
        img_game[4] = (ImageView) findViewById(R.id.img_lieng);
        img_game[5] = (ImageView) findViewById(R.id.img_xito);
        img_game[6] = (ImageView) findViewById(R.id.img_sam);
        img_game[7] = (ImageView) findViewById(R.id.img_poker);
        img_game[8] = (ImageView) findViewById(R.id.img_xocdia);
        img_game[9] = (ImageView) findViewById(R.id.img_roulette);
        img_game[10] = (ImageView) findViewById(R.id.img_bongda);
        img_game[11] = (ImageView) findViewById(R.id.img_xoso);
        img_game[12] = (ImageView) findViewById(R.id.img_baimayman);
        img_game[13] = (ImageView) findViewById(R.id.img_nganhang);
        img_game[14] = (ImageView) findViewById(R.id.img_vongquay);

        // initUI only sizes and places the views found above. initIconGame must run before the
        // loop below, because that loop reads listIconGame by index.
        initUI();
        initIconGame();
        // A negative game id sends the screen to reConnect instead, which leaves the tiles without
        // icons and most buttons without click handlers.
        if (User.gameId >= 0) {
            for (int i = 0; i < img_game.length; i++) {
                img_game[i].setImageResource(listIconGame.get(i));
                // Copied into a final local so each anonymous listener keeps its own tile index.
                final int index = i;
                img_game[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The first nine tiles start card games by id, the rest open special screens
                        if (index < 9) {
                            gotoGame(listIdGame.get(index));
                        }
                        // Tiles 9 to 12 each check LQ.disableGame for their own code (9006, 1003,
                        // 1004, 1005) and only show a coming-soon toast when it is listed. Tiles
                        // 13 and 14 open without any check.
                        if (index == 9) {
                            if (LQ.disableGame
                                    .contains(9006)) {
                                showShortToast("Coming soon...");
                            } else {
                                intentToActivity(GameRoulette.class);
                            }
                        }
                        // Example: with 1003 in LQ.disableGame, tapping tile 10 only shows the
                        // toast. Otherwise SpecialFragmentActivity opens with the BONGDA app code
                        // and request code 202.
                        if (index == 10) {
                            if (LQ.disableGame
                                    .contains(1003)) {
                                showShortToast("Coming soon...");
                            } else {
                                Intent intent = new Intent(HomeOptionDT.this,
                                        SpecialFragmentActivity.class);
                                intent.putExtra("appcode", SpecialFragmentActivity.BONGDA);
                                startActivityForResult(intent, RESULT_CODE);
                            }
                        }
                        if (index == 11) {
                            if (LQ.disableGame
                                    .contains(1004)) {
                                showShortToast("Coming soon...");
                            } else {
                                Intent intent = new Intent(HomeOptionDT.this,
                                        SpecialFragmentActivity.class);
                                intent.putExtra("appcode", SpecialFragmentActivity.XOSOAPP);
                                startActivityForResult(intent, RESULT_CODE);
                            }
                        }
                        if (index == 12) {
                            if (LQ.disableGame
                                    .contains(1005)) {
                                showShortToast("Coming soon...");
                            } else {
                                Intent intent = new Intent(HomeOptionDT.this,
                                        SpecialFragmentActivity.class);
                                intent.putExtra("appcode", SpecialFragmentActivity.BAIMAYMAN);
                                startActivityForResult(intent, RESULT_CODE);
                            }
                        }
                        if (index == 13) {
                            Intent intent = new Intent(HomeOptionDT.this,
                                    SpecialFragmentActivity.class);
                            intent.putExtra("appcode", SpecialFragmentActivity.BANKAPP);
                            startActivityForResult(intent, RESULT_CODE);
                        }
                        if (index == 14) {
                            intentToActivity(VongQuay.class);
                        }

                    }
                });

            }
            // Fills the header now; onResume calls it again each time the screen returns to the
            // front.
            updateUserInfo();
            setting.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showDialogSetting();
                }
            });
            // A long press opens the variant switch and is consumed.
            setting.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View arg0) {
                    showChangeGame();
                    return true;
                }
            });
            // Mail, help, feedback and the logo all open SpecialFragmentActivity with their own
            // app code, either directly or through gotoSpecialFragments.
            ho_mail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeOptionDT.this,
                            SpecialFragmentActivity.class);
                    intent.putExtra("appcode", SpecialFragmentActivity.MAILBOX);
                    startActivityForResult(intent, RESULT_CODE);

                }

            });
            home_napGold.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    gotoPayment();
                }
            });
            help.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    gotoSpecialFragments(SpecialFragmentActivity.HELP, RESULT_CODE);
                }
            });
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    exitPromt(false);
                }
            });
            feedback.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    gotoSpecialFragments(SpecialFragmentActivity.THONGBAO, RESULT_CODE);

                }
            });
            avatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An account whose login name is "1", compared without case, gets no profile
                    // screen from the avatar.
                    if (!User.getInstance().getLoginname()
                            .equalsIgnoreCase("1")) {
                        gotoSpecialFragments(SpecialFragmentActivity.PERSONALAPP, RESULT_CODE);
                    }
                }
            });
            logoGame.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    gotoSpecialFragments(SpecialFragmentActivity.FANPAGE, RESULT_CODE);
                }
            });

            // The news badge is placed and sized here and shown only when LQ.eventCode is
            // positive. Zero or a negative value sets it to GONE, which also frees its space.
            ImageView img_news = (ImageView) findViewById(R.id.img_news);

            ((RelativeLayout.LayoutParams) img_news.getLayoutParams()).rightMargin = dpyToPx(12);
            ((RelativeLayout.LayoutParams) img_news.getLayoutParams()).topMargin = dpyToPx(14);

            setViewSizeByDPy(img_news, 60, 20);
            if (LQ.eventCode > 0) {
                img_news.setVisibility(View.VISIBLE);
            } else {
                img_news.setVisibility(View.GONE);
            }
            setViewSizeByDPy(R.id.showinfo, 40, 60);
            setViewTextSize(R.id.info, TEXTSIZE - 5);
            // Long press toggles a line with package name, ads count and version
            this.findViewById(R.id.showinfo).setOnLongClickListener(
                    new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View arg0) {
                            TextView t = (TextView) findViewById(R.id.info);
                            // Each long press flips the info line. A visible line is hidden; a
                            // hidden line is filled with fresh text and then shown.
                            if (t.getVisibility() == View.VISIBLE) {
                                t.setVisibility(View.GONE);
                            } else {
                                t.setVisibility(View.VISIBLE);
                                PackageManager manager = HomeOptionDT.this
                                        .getPackageManager();
                                try {
                                    SharedPreferences prefs = PreferenceManager
                                            .getDefaultSharedPreferences(HomeOptionDT.this);
                                    // Reads the ads_count preference, which is 0 if it was never
                                    // written.
                                    int adscount = prefs.getInt(
                                            "ads_count", 0);

                                    PackageInfo info = manager.getPackageInfo(
                                            HomeOptionDT.this.getPackageName(),
                                            0);
                                    String version = info.versionName;
                                    // The text in parentheses is the literal 13, not a preference
                                    // value, and the line ends with whatever aquireRef() returns.
                                    t.setText(HomeOptionDT.this.getPackageName()
                                            + ", adscount(" + "13"
                                            + "): " + adscount + ", version:"
                                            + version + " "
                                            + HomeOptionDT.this.aquireRef());
                                } catch (PackageManager.NameNotFoundException e) {
                                    // The line was made visible before the try, so if the package
                                    // lookup fails it still shows, with its previous text.
                                    e.printStackTrace();
                                }

                            }
                            // Returning false leaves the long press unconsumed, unlike the
                            // settings button above, which returns true.
                            return false;
                        }
                    });

            // Sends one service packet {"evt":"srlucky"} each time the screen is created. Any
            // exception from building or sending it is dropped, so startup goes on.
            try {
                JSONObject json = new JSONObject();
                json.put("evt", "srlucky");
                TelvetraClient.getInstance().sendServicePacket(json.toString());
            } catch (Exception e) {

            }
            // When a chat history exists, starts the chat head service for its first entry, with
            // an empty message and the current user's avatar URL.
            if (!User.historyUserChat.isEmpty()) {
                Intent sIntent = new Intent(User.getSActivity(),
                        ChatHeadService.class);
                String em = "";
                sIntent.putExtra(Utility.EXTRA_MSG, em);
                sIntent.putExtra(Utility.EXTRA_NAME, User.historyUserChat.get(0));
                sIntent.putExtra(Utility.EXTRA_URl, User.getInstance().avatar_url);
                startService(sIntent);
            }
        } else {
            reConnect();
        }
    }

    /**
     * Opens the preferences screen with ingame set to false as a plain startActivity, so no result
     * comes back.
     */
    private void showDialogSetting() {
        Intent intent = new Intent(this, YanivPreferencesScreen.class);
        intent.putExtra("ingame", false);
        startActivity(intent);
    }

    /**
     * The two lists are index-aligned: tile 0 shows xocdia_dautruong and starts 8013, tile 1 shows
     * lieng_dautruong and starts 8010, and so on up to tile 8, which shows poker_dautruong and
     * starts 8008.
     */
    private void initIconGame() {
        listIconGame.add(R.drawable.xocdia_dautruong);
        listIconGame.add(R.drawable.lieng_dautruong);
        listIconGame.add(R.drawable.tienlen_dautruong);
        listIconGame.add(R.drawable.xito_dautruong);
        listIconGame.add(R.drawable.chan_dautruong);
        listIconGame.add(R.drawable.tala_dautruong);
        listIconGame.add(R.drawable.binh_dautruong);
        listIconGame.add(R.drawable.sam_dautruong);
        listIconGame.add(R.drawable.poker_dautruong);
        listIconGame.add(R.drawable.roulette_dautruong);
        listIconGame.add(R.drawable.bongda_dautruong);
        listIconGame.add(R.drawable.xoso_dautruong);
        listIconGame.add(R.drawable.baimayman_dautruong);
        listIconGame.add(R.drawable.bank_dautruong);
        listIconGame.add(R.drawable.vongquay_dautruong);
        listIdGame.add(8013);
        listIdGame.add(8010);
        listIdGame.add(8005);
        listIdGame.add(8003);
        listIdGame.add(8007);
        listIdGame.add(8006);
        listIdGame.add(8004);
        listIdGame.add(8012);
        listIdGame.add(8008);

        // Tiles 9 to 14 open their screens directly in the click handler, so these ids are never
        // passed on.
        listIdGame.add(1);
        listIdGame.add(1);
        listIdGame.add(1);
        listIdGame.add(1);
        listIdGame.add(1);
        listIdGame.add(1);

    }

    /**
     * Sizes views in units from dpyToPx and the setView helpers, plus some raw fractions of the
     * screen height. It only changes the layout params of views found in onCreate, so it must run
     * after those lookups.
     */
    private void initUI() {

        setViewSizeByDPy(back, 40, 40);
        setViewSizeByDPy(help, 40, 40);
        setViewSizeByDPy(feedback, 40, 40);
        setViewSizeByDPy(setting, 40, 40);
        ((RelativeLayout.LayoutParams) back.getLayoutParams()).leftMargin = dpyToPx(5);
        ((RelativeLayout.LayoutParams) back.getLayoutParams()).topMargin = dpyToPx(5);
        ((RelativeLayout.LayoutParams) setting.getLayoutParams()).rightMargin = dpyToPx(5);
        ((RelativeLayout.LayoutParams) setting.getLayoutParams()).topMargin = dpyToPx(5);
        ((RelativeLayout.LayoutParams) help.getLayoutParams()).topMargin = dpyToPx(5);
        ((RelativeLayout.LayoutParams) feedback.getLayoutParams()).topMargin = dpyToPx(5);

        setViewSizeByDPy(logoGame, 260, 60);
        ((RelativeLayout.LayoutParams) logoGame.getLayoutParams()).topMargin = dpyToPx(5);
        ((RelativeLayout.LayoutParams) home_bottom.getLayoutParams()).width = getDisplayMetrics().heightPixels / 3 * 4;
        ((RelativeLayout.LayoutParams) home_bottom.getLayoutParams()).height = dpyToPx(60);
        ((RelativeLayout.LayoutParams) home_bottom.getLayoutParams()).bottomMargin = dpyToPx(5);
        ((RelativeLayout.LayoutParams) bottom_temp.getLayoutParams()).width = getDisplayMetrics().heightPixels / 3 * 4;
        ((RelativeLayout.LayoutParams) bottom_temp.getLayoutParams()).height = dpyToPx(70);

        setViewSizeByDPy(avatar, 42, 42);
        setViewSizeByDPy(progressBar, 80, 8);
        setMarginTopByRelativeByDpy(progressBar, 2);
        setMarginBottomByRelativeByDpy(progressBar, 1);
        ((RelativeLayout.LayoutParams) avatar.getLayoutParams()).leftMargin = getDisplayMetrics().heightPixels / 6 + dpyToPx(12);
        ((RelativeLayout.LayoutParams) username.getLayoutParams()).leftMargin = dpyToPx(7);
        ((RelativeLayout.LayoutParams) username.getLayoutParams()).topMargin = dpyToPx(12);
        setViewWidthByDPx(username, 92);
        ((RelativeLayout.LayoutParams) relative_shield.getLayoutParams()).leftMargin = dpyToPx(7);
        setViewSizeByDPy(ho_mail, 60, 60);
        // setShield is posted to the view's message queue, so it runs after onCreate returns
        // rather than inline.
        relative_shield.post(new Runnable() {

            @Override
            public void run() {
                setShield(relative_shield);

            }
        });

        ((RelativeLayout.LayoutParams) use_ag.getLayoutParams()).leftMargin = getDisplayMetrics().heightPixels / 3 * 2 + dpyToPx(10);
        setViewTextSize(username, TEXTSIZE - 2);
        setViewTextSize(use_ag, TEXTSIZE - 2);
        username.setTypeface(typeface2);
        use_ag.setTypeface(typeface2);
        listView.getLayoutParams().height = dpyToPx(150);
        setViewsSizeByDPx(img_game, 130, 130);

        setViewsWidthByDPx(layout_game, 150);
        setViewSizeByDPy(home_napGold, 40, 40);
        ((RelativeLayout.LayoutParams) home_napGold.getLayoutParams()).rightMargin = dpyToPx(14);
        ((RelativeLayout.LayoutParams) home_top.getLayoutParams()).width = getDisplayMetrics().heightPixels / 6 * 1;
        home_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoSpecialFragments(SpecialFragmentActivity.TOPGAMEDAUTRUONG, 1);
            }
        });
        setViewSizeByDPx(count_new_mail, 25, 30);
        ((RelativeLayout.LayoutParams) count_new_mail.getLayoutParams()).leftMargin = (getDisplayMetrics().widthPixels - getDisplayMetrics().heightPixels / 3 * 4) / 2 + dpyToPx(60) / 2 - dpyToPx(25) / 2 + dpyToPx(3);
        ((RelativeLayout.LayoutParams) count_new_mail.getLayoutParams()).topMargin = getDisplayMetrics().heightPixels - dpyToPx(55) - dpyToPx(30) / 3;

    }

    /**
     * Zero or a negative mailbox shows nothing. A value of 1 announces a message from the
     * administrators; any other positive value announces a transfer in the current coin name. The
     * view button opens the bank screen only for 2 and the mailbox for any other value, so 3 shows
     * the transfer text but opens the mailbox.
     */
    @Override
    public void emailReceiverNotify(final int mailbox) {
        if (mailbox > 0) {
            final SDialog confirmDialog = new SDialog(this);
            if (mailbox == 1) {
                confirmDialog.setContent("Bạn nhận được thư từ ban quản trị."
                        + " Bạn có muốn xem thư không?");
            } else {
                confirmDialog.setContent("Bạn nhận được thư chuyển "
                        + LQ.getCoin() + ". Bạn có muốn xem thư không?");
            }

            // The negative button is the one that acts (view mail); the positive one (another
            // time) only closes the dialog.
            confirmDialog.setNegativeText("Xem thư");
            confirmDialog.setNegativeOnClick(new OnDialogButtonClickListener(
                    confirmDialog) {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(HomeOptionDT.this, SpecialFragmentActivity.class);
                    if (mailbox == 2) {
                        i.putExtra("appcode", SpecialFragmentActivity.BANKAPP);
                    } else {
                        i.putExtra("appcode", SpecialFragmentActivity.MAILBOX);
                    }
                    startActivityForResult(i, RESULT_CODE);
                    dialog.dismiss();
                }
            });

            confirmDialog.setPositiveText("Lúc khác");
            confirmDialog.setPositiveOnClick(new OnDialogButtonClickListener(
                    confirmDialog) {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            confirmDialog.show(0.95f, 0.4f);

        }
    }

    /**
     * Re-reads name, balance, avatar, experience and mail count each time the screen comes back,
     * for example after a child screen started with request code 202 closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateUserInfo();
    }

    /**
     * Rebuilds the VIP row from scratch; removing the old children first means repeated calls
     * never stack shields. Five shields of 10 by 15 units are laid 10 units apart, and those at an
     * index of vip or above fade to 30 percent. Example: vip 3 keeps shields 0 to 2 opaque and
     * dims 3 and 4, vip 0 dims all five, and vip 5 or more dims none.
     */
    public void setShield(RelativeLayout bottom) {
        bottom.removeAllViews();
        ImageView[] shiel = new ImageView[5];
        for (int i = 0; i < shiel.length; i++) {
            shiel[i] = new ImageView(this);
        }
        final int getVip = User.getInstance().get_vip();
        for (int i = 0; i < 5; i++) {
            bottom.addView(shiel[i], dpyToPx(10), dpyToPx(15));
            shiel[i].setImageResource(R.drawable.shield_dautruong);
            shiel[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
            ((RelativeLayout.LayoutParams) shiel[i].getLayoutParams()).leftMargin = dpyToPx(10) * i;
            if (User.getInstance().get_vip() == 0) {
                ViewHelper.setAlpha(shiel[i], 0.3f);
            } else if (i >= getVip) {
                ViewHelper.setAlpha(shiel[i], 0.3f);
            }
        }
    }

    /**
     * Stores the id in User.gameId before checking LQ.disableGame, so even a disabled game changes
     * it. The label only appears in messages, and an id missing from the switch, such as 8008,
     * gets an empty label.
     */
    private void gotoGame(int id_game) {
        User.gameId = id_game;
        String game = "";
        switch (id_game) {
            case 8002:
                game = " ba cây";
                break;
            case 8003:
                game = " xì tố";
                break;
            case 8004:
                game = " binh";
                break;
            case 8005:
                game = " tiến lên";
                break;
            case 8006:
                game = " phỏm";
                break;
            case 8007:
                game = " chắn";
                break;
            case 8009:
                game = "caro";
                break;
            case 8010:
                game = " liêng";
                break;
            case 8012:
                game = " sâm";
                break;
            case 8013:
                game = " xóc đĩa";
                break;
        }
        if (LQ.disableGame.contains(id_game)) {
            // A disabled game only gets a toast saying it is being fixed or upgraded; no login is
            // started.
            showShortToast("Game " + game + " đang được sửa lỗi/nâng cấp.");
        } else {

            // Starts the login for the stored game and shows a waiting dialog titled with the
            // login string plus the label; its dismiss listener does nothing.
            User.getInstance().loginToGame(User.gameId);
            showWaitingDialogWithTitle(getString(R.string.c3_home_logintogame) + game)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }

    /**
     * Opens the same target as tile 13: the bank app code with request code RESULT_CODE.
     */
    public void showBanking() {
        Intent intent = new Intent(this, SpecialFragmentActivity.class);
        intent.putExtra("appcode", SpecialFragmentActivity.BANKAPP);
        startActivityForResult(intent, RESULT_CODE);
    }

    /**
     * Shows the bonus dialog only when User._pd is positive; zero or a negative value does
     * nothing.
     */
    public void showDailyBonus() {
        if (User._pd > 0) {
            showDialogDailyBonus();
        }
    }

    /**
     * Builds a new dialog on every call and points the five-slot view arrays at it. User._od marks
     * the current day, counted from 1. Any exception, such as LQ.dailyBonus holding fewer than
     * five amounts, is printed and the dialog is not shown.
     */
    @Override
    public void showDialogDailyBonus() {
        try {
            dialogDaily = new Dialog(this);
            dialogDaily.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Color 0 is fully transparent, so only the layout's own background shows.
            dialogDaily.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialogDaily.setContentView(R.layout.dailybonus_dautruong);
            dialogDaily.setCanceledOnTouchOutside(true);


            layout_title = (RelativeLayout) dialogDaily.findViewById(R.id.layout_title);
            layout_content = (LinearLayout) dialogDaily.findViewById(R.id.layout_content);
            txt_title = (TextView) dialogDaily.findViewById(R.id.txt_title);
            img[0] = (ImageView) dialogDaily.findViewById(R.id.img1);
            img[1] = (ImageView) dialogDaily.findViewById(R.id.img2);
            img[2] = (ImageView) dialogDaily.findViewById(R.id.img3);
            img[3] = (ImageView) dialogDaily.findViewById(R.id.img4);
            img[4] = (ImageView) dialogDaily.findViewById(R.id.img5);
            txt[0] = (TextView) dialogDaily.findViewById(R.id.txt1);
            txt[1] = (TextView) dialogDaily.findViewById(R.id.txt2);
            txt[2] = (TextView) dialogDaily.findViewById(R.id.txt3);
            txt[3] = (TextView) dialogDaily.findViewById(R.id.txt4);
            txt[4] = (TextView) dialogDaily.findViewById(R.id.txt5);
            gold[0] = (TextView) dialogDaily.findViewById(R.id.gold1);
            gold[1] = (TextView) dialogDaily.findViewById(R.id.gold2);
            gold[2] = (TextView) dialogDaily.findViewById(R.id.gold3);
            gold[3] = (TextView) dialogDaily.findViewById(R.id.gold4);
            gold[4] = (TextView) dialogDaily.findViewById(R.id.gold5);
            day[0] = (RelativeLayout) dialogDaily.findViewById(R.id.day1);
            day[1] = (RelativeLayout) dialogDaily.findViewById(R.id.day2);
            day[2] = (RelativeLayout) dialogDaily.findViewById(R.id.day3);
            day[3] = (RelativeLayout) dialogDaily.findViewById(R.id.day4);
            day[4] = (RelativeLayout) dialogDaily.findViewById(R.id.day5);

            // Example with _od = 3: days 0 and 1 stay opaque but disabled, day 2 is opaque,
            // enabled and stretched to 1.13 height, and days 3 and 4 are dimmed and disabled. With
            // _od of 5 or more every day is enabled and none is dimmed; with _od = 0 every day is
            // dimmed and disabled.
            for (int i = 0; i < day.length; i++) {
                if (i >= User._od) {
                    ViewHelper.setAlpha(day[i], 0.3f);
                }
                if (i == User._od - 1) {
                    day[i].setEnabled(true);
                    ViewHelper.setScaleY(day[i], 1.13f);
                } else {
                    if (User._od - 1 >= 4) {
                        day[i].setEnabled(true);

                    } else {
                        day[i].setEnabled(false);
                    }

                }
                day[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Every enabled day claims with User._od, not its own index, so each click
                        // requests the same day's bonus.
                        User.getInstance().receivedAGBonusDaily(User._od);
                        dialogDaily.dismiss();
                    }
                });
            }
            for (int j = 0; j < gold.length; j++) {
                // Amounts are taken from LQ.dailyBonus by position, one for each day slot.
                gold[j].setText(UtilGame.formatAG(LQ.dailyBonus.get(j)));
            }

            setViewSizeByDPx(layout_title, 360, 28);
            txt_title.setTextSize(TEXTSIZE + 2);

            setViewHeightByDPy(layout_content, 150);
            setViewsSizeByDPx(img, 86, 80);
            WindowManager.LayoutParams lp = dialogDaily.getWindow()
                    .getAttributes();
            lp.gravity = Gravity.CENTER;
            // The width is 95 percent of displaymetrics.widthPixels and the cast truncates, so
            // 1081 pixels gives 1026.
            lp.width = (int) ((displaymetrics.widthPixels * 0.95));
            dialogDaily.getWindow().setAttributes(lp);
            dialogDaily.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the avatar from a URL through UrlImageViewHelper, while updateUserInfo goes through
     * setPicture instead.
     */
    public void updateAvatar(String avatarUrl) {
        UrlImageViewHelper.setUrlDrawable(avatar, avatarUrl);
    }

    /**
     * Writes only the formatted balance, without the coin name that updateUserInfo appends.
     */
    public void updateMoney() {
        use_ag.setText(UtilGame.formatAG(User.getInstance().get_ag()));
    }

    /**
     * Opens the MailBox activity directly, while the other mail paths here use the MAILBOX app
     * code of SpecialFragmentActivity.
     */
    public void showMailbox(String mail) {
        intentToActivity(MailBox.class);
    }

    @Override
    public void updateUserInfo() {
        username.setText(User.getInstance().getDisplayName());
        use_ag.setText(UtilGame.formatAG(User.getInstance().get_ag()) + " " + LQ.getCoin());
        setPicture(avatar, User.getInstance().avatar_url, true);
        // The bar takes User.experience as its raw progress value.
        progressBar.setProgress(User.experience);
        int mailb = User.getInstance().get_Cmsg();
        if (mailb > 0) {
            count_new_mail.setText(String.valueOf(mailb));
            count_new_mail.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space, so the header layout does not move when the count
            // drops to zero.
            count_new_mail.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Adapter over a list of drawable ids. The count is the list size, getItem returns null and
     * getItemId returns 0 for every position, and each row is a square icon.
     */
    public class ListGameAdapter extends BaseAdapter {
        Context ctx;
        LayoutInflater inflater;
        ArrayList<Integer> listIcon = new ArrayList<Integer>();

        public ListGameAdapter(Context c, ArrayList<Integer> lstIcon) {
            ctx = c;
            listIcon = lstIcon;
            inflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return listIcon.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int pos, View view, ViewGroup yourListArray) {
            // Inflates a new row on every call and sizes its icon to two sevenths of the screen
            // width, computed as width / 7 * 2; 1920 pixels gives 274 * 2 = 548.
            View v = LayoutInflater.from(yourListArray.getContext()).inflate(
                    R.layout.home_item_game, null);
            ImageView imge = (ImageView) v.findViewById(R.id.home_item);
            imge.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imge.setImageResource(listIcon.get(pos));
            imge.getLayoutParams().width = (getDisplayMetrics().widthPixels
                    / 7 * 2);
            imge.getLayoutParams().height = (getDisplayMetrics().widthPixels
                    / 7 * 2);

            return v;
        }
    }
}
