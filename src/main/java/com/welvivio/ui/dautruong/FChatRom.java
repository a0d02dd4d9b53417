/*
 * Shows one chat channel (world, game or private) as a list and sends new messages to it.
 * setChattype stores the channel type, sets the label, has User.updateMsgChat fill
 * User.msgListType, and rebuilds the list adapter over that list. The send button and the Enter
 * key both check the 180-character limit and the private "@name message" form before calling
 * chatGame. Tapping a row puts "@sender " in the input and switches to the private channel, so
 * each row leads into a private reply. The fragment reads its starting type from the "type"
 * argument.
 */
package com.welvivio.ui.dautruong;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.util.ArrayList;
import java.util.List;

public class FChatRom extends SFragment {
    View view;
    ListView list_chat;
    RelativeLayout msgcomposepanel;
    TextView tvchattype;
    EditText edtChat;
    Button btnSendChat;
    /**
     * Current channel: 1 is world, 2 is game and 4 is private. It decides which label and message
     * list are shown and which type chatGame receives.
     */
    int type;

    /**
     * Builds a new adapter each time. The adapter keeps the given list itself as its data, so
     * later changes to that list appear when the list view redraws.
     */
    public void appendChatContent(List<User.MsgChat> msgList) {
        ListChatAdapter adapter = new ListChatAdapter(getActivity(), msgList);
        adapter.notifyDataSetChanged();
        list_chat.setAdapter(adapter);
    }

    public SpecialFragmentActivity getAc() {
        return (SpecialFragmentActivity) getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.f_chatroom, container, false);
        list_chat = (ListView) view.findViewById(R.id.list_chat);
        msgcomposepanel = (RelativeLayout) view.findViewById(R.id.msgcomposepanel);
        tvchattype = (TextView) view.findViewById(R.id.tvchattype);
        edtChat = (EditText) view.findViewById(R.id.edtChat);
        btnSendChat = (Button) view.findViewById(R.id.btnSendChat);
        SActivity.setViewHeightByDPy(msgcomposepanel, 40);
        SActivity.setViewWidthByDPx(btnSendChat, 80);
        SActivity.setViewWidthByDPx(tvchattype, 80);
        btnSendChat.setTextSize(SActivity.TEXTSIZE + 3);
        btnSendChat.setTypeface(SActivity.typeface1);
        // The "type" argument must be set before the fragment is created. If the key is missing,
        // getInt gives 0, no label is set and updateMsgChat receives 0.
        type = getArguments().getInt("type");
        setChattype(type);
        btnSendChat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    String content = edtChat.getText().toString().trim();
                    // The limit covers the whole text, including any "@name " handle.
                    if (content.length() > 180) {
                        getAc().showShortToast(User.getSActivity().getString(R.string.c3_mail_maxlength));
                    } else {

                        // The keyboard is hidden before validation, so it closes even when the
                        // message is then rejected.
                        InputMethodManager imm = (InputMethodManager) getAc().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edtChat.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        // private chat needs the "@name message" form
                        if (type == 4 && (content.indexOf("@") != 0 || !content.contains(" ") || content.indexOf(' ') == 1)) {
                            String str2;
                            str2 = getString(R.string.c3_mail_pm_syntax);
                            getAc().showShortToast(str2);
                        } else if (content.indexOf("@") == 0 && content.indexOf(' ') > 1) {
                            User.getInstance().chatGame(content, 4);
                            // Keeps "@bob " in the field so the next private message to the same
                            // player needs only its body.
                            String cont = content.substring(0, content.indexOf(' ') + 1);
                            edtChat.setText(cont);
                        } else {
                            // Any other text is sent to the current channel as typed, and the
                            // field is emptied.
                            User.getInstance().chatGame(content, type);
                            edtChat.setText("");
                        }
                    }
                } catch (NumberFormatException e) {
                }
            }
        });

        edtChat.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event != null) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if ((keyCode == KeyEvent.KEYCODE_SEARCH) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
                            // Unlike the button, this path ignores blank input. It hides the
                            // keyboard only after a message is sent, not after a rejection.
                            boolean IsEmpty = edtChat.getText().toString().trim().equals("");
                            try {
                                if (!IsEmpty) {
                                    String content = edtChat.getText().toString().trim();
                                    if (content.length() > 180) {
                                        getAc().showShortToast(User.getSActivity().getString(R.string.c3_mail_maxlength));
                                    } else if (type == 4
                                            && (content.indexOf("@") != 0 || !content.contains(" ") || content.indexOf(' ') == 1)) {
                                        String str2;
                                        str2 = getString(R.string.c3_mail_pm_syntax);
                                        getAc().showShortToast(str2);
                                    } else {
                                        if (content.indexOf("@") == 0
                                                && content.indexOf(' ') > 1) {
                                            User.getInstance().chatGame(content, 4);
                                            String cont = content.substring(0, content.indexOf(' ') + 1);
                                            edtChat.setText(cont);
                                        } else {
                                            User.getInstance().chatGame(content, type);
                                            edtChat.setText("");
                                        }
                                        InputMethodManager imm = (InputMethodManager) getAc().getSystemService(
                                                Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(edtChat.getWindowToken(),
                                                InputMethodManager.HIDE_NOT_ALWAYS);
                                    }
                                }
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Besides setting the label, this reloads the message list for the new type. A type other than
     * 1, 2 or 4 leaves the previous label text in place.
     */
    public void setChattype(int type) {
        this.type = type;
        if (this.type == 1) {
            tvchattype.setText("Thế giới");
        } else if (this.type == 2) {
            tvchattype.setText("Game");
        } else if (this.type == 4) {
            tvchattype.setText("Chat riêng");
        }
        User.updateMsgChat(this.type);
        appendChatContent(User.msgListType);
    }

    public class ListChatAdapter extends BaseAdapter {

        Context ctx;
        /**
         * The empty list is only an initial value. The constructor always replaces it with the
         * caller's list.
         */
        List<User.MsgChat> msgListType = new ArrayList<>();
        LayoutInflater inflater;
        /**
         * One holder field is shared by all rows. Each getView call reassigns it before use.
         */
        ViewHolder holder;

        public ListChatAdapter(Context ctx, List<User.MsgChat> msgListType) {
            this.ctx = ctx;
            this.msgListType = msgListType;
            this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return this.msgListType.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Only new rows are inflated. Recycled rows reuse the holder stored in their tag,
            // which avoids repeated findViewById lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.chat_item_dautruong, null);
                holder = new ViewHolder();
                holder.msg = (TextView) convertView.findViewById(R.id.msg);
                holder.root = (LinearLayout) convertView.findViewById(R.id.root);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String content = "";
            // Name and message are HTML-encoded before being placed in the font markup. Characters
            // such as "<" in chat text then show as text instead of changing the formatting.
            String name = htmlText(this.msgListType.get(position).name);
            String msg = htmlText(this.msgListType.get(position).msg);
            // A vip value of 0 or more adds a level tag. For example vip 3, name "bob" and message
            // "hi" render as "V3-[bob] :hi". Without it the row reads "[bob]: hi".
            if (this.msgListType.get(position).vip > -1) {
                content = "<br><font color='#ba202d'>V" + this.msgListType.get(position).vip + "-[</font><font color='#241e21'>"
                        + name + "</font><font color='#ba202d'>] :"
                        + msg + "</font>";
            } else {
                content = "<br><font color='#ba202d'>[</font><font color='#241e21'>" + name
                        + "</font><font color='#ba202d'>]: " + msg + "</font>";
            }
            holder.msg.setText(Html.fromHtml(content));
            // A new listener is set at each bind, so a recycled row always acts on the position it
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // tapping a message starts a private chat with its sender
                    edtChat.setText("@" + ListChatAdapter.this.msgListType.get(position).name + " ");
                    // Moves the cursor to the end of the "@name " text so the user can type the
                    // message right away.
                    int pos = edtChat.getText().length();
                    edtChat.setSelection(pos);
                    setChattype(4);
                }
            });
            return convertView;
        }

        /**
         * String.valueOf turns a null value into the text "null" instead of failing.
         */
        private String htmlText(Object value) {
            return TextUtils.htmlEncode(String.valueOf(value));
        }

        public class ViewHolder {
            TextView msg;
            LinearLayout root;

        }
    }
}
