/*
 * Shows a floating dialog with the conversation with one other player and lets the local player
 * reply to that player. The constructor inflates and sizes the views, then calls addItems, which
 * fills the list from User.historyChat and builds the "@name " prefix. Both the Enter key and the
 * send button put the typed text after that prefix in sb_content, check the length, add the avatar
 * URL and send the result through chatGame with type 4. addItem takes incoming messages: messages
 * from the current partner go into the list, and other senders go to the chat head service. show()
 * must be used to open the dialog, because it sets the window type, background and size.
 */
package com.welvivio.ui.dautruong;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.User;
import com.selnovel.util.OnclickWithSoundListener;
import com.welvivio.headchat.ChatHeadService;
import com.welvivio.headchat.DiscussArrayAdapter;
import com.welvivio.headchat.OneComment;
import com.welvivio.headchat.Utility;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

public class DialogHistoryChat extends Dialog {

    View contentView;
    ImageView close;
    TextView txt_name;
    EditText edt_chat;
    ListView list_chat;
    RelativeLayout layout_input;
    Button bt_send;
    public DiscussArrayAdapter adapter;
    StringBuilder sb_content;
    String edt_name;
    String usename;

    /**
     * The adapter must exist before addItems runs, because addItems clears and fills it. addItems
     * also creates sb_content, and both listeners below need it to be non-null.
     */
    public DialogHistoryChat(Context context,String username) {
        super(context);
        usename = username;
        contentView = getLayoutInflater().inflate(R.layout.dialog_history_chatroom_dautruong, null);
        txt_name = (TextView) contentView.findViewById(R.id.txt_name);
        close = (ImageView) contentView.findViewById(R.id.close);
        edt_chat = (EditText) contentView.findViewById(R.id.edt_chat);
        bt_send = (Button) contentView.findViewById(R.id.bt_send);
        list_chat = (ListView) contentView.findViewById(R.id.list_chat);
        layout_input = (RelativeLayout) contentView.findViewById(R.id.layout_input);
        list_chat.setDivider(null);
        initUI();
        adapter = new DiscussArrayAdapter(context, R.layout.listitem_discuss);
        adapter.clear();
        list_chat.setAdapter(adapter);
        addItems(username);

        close.setOnClickListener(new OnclickWithSoundListener() {

            @Override
            public void OnClickWithSound(View arg0) {
                dismiss();
            }
        });
        edt_chat.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event != null) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if ((keyCode == KeyEvent.KEYCODE_SEARCH) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
                            boolean IsEmpty = edt_chat.getText().toString().trim().equals("");
                            try {
                                if (!IsEmpty) {
                                    String chatcontent = edt_chat.getText().toString().trim();
                                    sb_content.append(chatcontent);

                                    // The limit counts the prefix as well as the typed text. With
                                    // partner "bob" the prefix "@bob " uses 5 characters, so up to
                                    // 175 typed characters pass. On rejection the typed text stays
                                    // in the field and only the buffer is reset.
                                    if (sb_content.length() > 180) {
                                        User.getSActivity().showShortToast(User.getSActivity().getString(R.string.c3_mail_maxlength));
                                        sb_content = new StringBuilder(edt_name);
                                    } else {

                                        // The avatar URL is added after the length check, so it
                                        // never counts toward the 180 limit. The sent payload
                                        // looks like "@bob hi#" followed by the URL.
                                        sb_content.append("#" + User.getInstance().avatar_url);

                                        User.getInstance().chatGame(sb_content.toString(), 4);

                                        // Sent messages are stored under the partner's name, not
                                        // the sender's. That lets the name filter in addItems show
                                        // them again when this conversation is reopened.
                                        adapter.add(new OneComment(false, chatcontent, usename, User.getInstance().avatar_url));
                                        User.historyChat.add(new OneComment(false, chatcontent, usename, User.getInstance().avatar_url));

                                        edt_chat.setText("");
                                        sb_content = new StringBuilder(edt_name);
                                        // Selecting the position equal to the count scrolls the
                                        // list to its newest entry.
                                        list_chat.setSelection(adapter.getCount());
                                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                                                Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(edt_chat.getWindowToken(),
                                                InputMethodManager.HIDE_NOT_ALWAYS);
                                    }
                                }
                            } catch (NumberFormatException e) {

                            }
                        }
                    }
                }
                // Returning false lets the EditText still apply its default handling of the key.
                return false;
            }
        });

        bt_send.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                System.out.println("vao day chua");

                boolean IsEmpty = edt_chat.getText().toString().trim().equals("");
                try {
                    if (!IsEmpty) {

                        String chatcontent = edt_chat.getText().toString().trim();
                        sb_content.append(chatcontent);

                        if (sb_content.length() > 180) {
                            User.getSActivity().showShortToast(User.getSActivity().getString(R.string.c3_mail_maxlength));
                            sb_content = new StringBuilder(edt_name);
                        } else {

                            sb_content.append("#" + User.getInstance().avatar_url);

                            User.getInstance().chatGame(sb_content.toString(), 4);

                            adapter.add(new OneComment(false, chatcontent, usename, User.getInstance().avatar_url));
                            User.historyChat.add(new OneComment(false, chatcontent, usename, User.getInstance().avatar_url));

                            edt_chat.setText("");
                            sb_content = new StringBuilder(edt_name);
                            list_chat.setSelection(adapter.getCount());
                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edt_chat.getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                } catch (NumberFormatException e) {

                }

            }
        });
    }

    /**
     * Routes one incoming message by sender name. This dialog only shows messages whose name
     * matches the current partner (usename).
     */
    public void addItem(final OneComment oneComment) {
        if (oneComment.name.equals(usename)) {
            adapter.add(oneComment);
            // reload chatList
            list_chat.setSelection(adapter.getCount());
        } else {
            // Messages carrying the local player's own display name are dropped here. The copy
            // added at send time already covers them.
            if(!oneComment.name.equals(User.getInstance().getDisplayName()))
            {
            // messages from other users are shown in the chat head
            Intent newchat = new Intent(User.getSActivity(), ChatHeadService.class);
            newchat.putExtra(Utility.EXTRA_MSG, oneComment.comment);
            newchat.putExtra(Utility.EXTRA_NAME, oneComment.name);
            newchat.putExtra(Utility.EXTRA_URl, oneComment.url);

            User.getSActivity().startService(newchat);
            // Keeps historyUserChat free of duplicates, with each sender listed once in first-seen
            // order.
            if (!User.historyUserChat.contains(oneComment.name)) {
                User.historyUserChat.add(oneComment.name);
            }
            }
        }

    }

    public void addItems(String username) {
        // The backing list is cleared directly and then notified, so the previous partner's rows
        // disappear before the refill.
        adapter.countries.clear();
        adapter.notifyDataSetChanged();
        txt_name.setText(username);
        usename = username;
        edt_name = "@" + usename + " ";
        sb_content = new StringBuilder(edt_name);
        User.user_currentchat = username;
        // Linear scan over the whole shared history. Entries are compared by exact, case-sensitive
        // name.
        for (int i = 0; i < User.historyChat.size(); i++) {
            if (username.equals(User.historyChat.get(i).name)) {
                adapter.add(User.historyChat.get(i));
            }
        }
        list_chat.setSelection(adapter.getCount());
    }

    /**
     * Returns the index of the first entry in historyUserChat equal to the given name. It returns
     * 0 when there is no match, which cannot be told apart from a match at the first entry.
     */
    public int getPositionSpinner(String name_userchat) {
        int position = 0;
        for (int i = 0; i < User.historyUserChat.size(); i++) {
            if (User.historyUserChat.get(i).equals(name_userchat)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Sizes and margins are given in the dpy units of SActivity's helpers, so the layout scales
     * with the screen.
     */
    public void initUI() {
        SActivity.setMarginLeftByRelativeByDpy(txt_name, 3);
        SActivity.setMarginTopByRelativeByDpy(txt_name, 3);
        SActivity.setViewSizeByDPy(close, 25, 25);

        SActivity.setMarginLeftByRelativeByDpy(list_chat, 3);
        SActivity.setMarginRightByRelativeByDpy(list_chat, 3);

        SActivity.setMarginLeftByRelativeByDpy(edt_chat, 3);
        SActivity.setMarginRightByRelativeByDpy(bt_send, 3);
        SActivity.setViewSizeByDPy(bt_send, 35, 26);

        SActivity.setViewHeightByDPy(edt_chat, 30);
        SActivity.setViewHeightByDPy(layout_input, 35);

        edt_chat.setTextSize(SActivity.TEXTSIZE - 1);
        // The no-extract and no-fullscreen flags keep the dialog visible while the soft keyboard
        // is open. IME_ACTION_SEND asks the keyboard to show a send action.
        edt_chat.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN
                | EditorInfo.IME_ACTION_SEND);

    }

    @Override
    public void show() {
        // requestWindowFeature has to run before any content is set. The parent check limits it,
        // and setContentView below, to the first show while contentView is still unattached.
        if (contentView.getParent() == null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // TYPE_SYSTEM_ALERT lets the window show above other apps rather than inside an activity.
        // Android only allows this when the app holds the system-alert-window permission.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        if (contentView.getParent() == null) {
            setContentView(contentView);
        }
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        // The attributes are copied first so other window settings survive, then only the width
        // and height are replaced with 300 by 300 dpy converted to pixels.
        layoutParams.width = SActivity.dpyToPx(300);
        layoutParams.height = SActivity.dpyToPx(300);
        getWindow().setAttributes(layoutParams);
        super.show();
    }

}
