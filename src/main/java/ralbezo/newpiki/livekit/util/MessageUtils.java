/*
 * Builds and filters the chat messages of a live session. Messages get short random ids from
 * shortUUID and a ChatUser sender built from either loose fields or a LiveUserInfo. Join notices
 * are ExtraMessage objects whose text differs for the creator and for a viewer. isUselessMessage
 * and removeUselessMessage drop join, background, kick-out, warning and closed notices.
 * setTextBoldUseHtml renders an ExtraMessage by filling its template with bold, HTML-escaped
 * values.
 */
package ralbezo.newpiki.livekit.util;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;

import ralbezo.newpiki.livekit.model.LiveUserInfo;
import ralbezo.newpiki.livekit.model.chat.ChatUser;
import ralbezo.newpiki.livekit.model.chat.ExtraMessage;
import ralbezo.newpiki.livekit.model.chat.Message;
import ralbezo.newpiki.livekit.model.chat.Messages;

/**
 * 消息工具
 */

public class MessageUtils {

    /**
     * 唯一标识ID
     *
     * @return UUID 字节的前8位以36进制表示
     */
    public static String shortUUID() {
        UUID uuid = UUID.randomUUID();
        // Reads the first eight bytes of the UUID's text form, which are its first eight hex
        // characters, as a big-endian long. Those bytes are ASCII, so the long is positive and
        // base 36 gives an id of digits and lowercase letters with no sign.
        long l = ByteBuffer.wrap(uuid.toString().getBytes()).getLong();
        return Long.toString(l, Character.MAX_RADIX);
    }

    /**
     * 无用的消息
     *
     * (非聊天相关)
     *
     * @param message 新消息
     * @return 是否无用
     */
    public static boolean isUselessMessage(Message message) {
        // Messages without an ExtraMessage are never counted as useless, whatever their type.
        return message.extraMessage != null
                && (Message.ExtraMessageType.JOIN.equals(message.getExtraMsgType())
                || Message.ExtraMessageType.BACKGROUND.equals(message.getExtraMsgType())
                || Message.ExtraMessageType.KICKOUT.equals(message.getExtraMsgType())
                || Message.ExtraMessageType.WARNING.equals(message.getExtraMsgType())
                || Message.ExtraMessageType.CLOSED.equals(message.getExtraMsgType()));
    }

    /**
     * 删除无用消息
     *
     * @param messages 新消息
     * @return 消息列表（删除后）
     */
    public static List<Message> removeUselessMessage(List<Message> messages) {
        // Null or empty input yields a new list. Otherwise the given list is changed in place and
        // returned.
        if (messages == null || messages.isEmpty()) {
            return new ArrayList<>();
        }

        List<Message> uselessMessages = new ArrayList<>();
        for (Message message : messages) {
            if (isUselessMessage(message)) {
                uselessMessages.add(message);
            }
        }
        // Matches are collected first and removed afterwards, because removing inside the for-each
        // loop would throw ConcurrentModificationException. removeAll drops every element equal to
        // a collected one.
        messages.removeAll(uselessMessages);
        return messages;
    }

    /**
     * 欢迎消息
     *
     * @param welcomeMsg 欢迎消息
     * @param piu 用户ID
     * @param alias 用户昵称
     * @param avatar 用户头像
     * @return 消息对象
     */
    public static Message generateWelcomeMessage(
            String welcomeMsg,
            String piu,
            String alias,
            String avatar) {
        // Welcome messages carry an empty type and no ExtraMessage, so isUselessMessage never
        // filters them.
        return new Message(shortUUID(), "", welcomeMsg, getSender(piu, alias, avatar), null);
    }

    /**
     * 系统消息
     *
     * @param type 事件类型
     * @param msg 消息
     * @param sender 发送者信息
     * @param extraMessage 额外消息
     * @return 消息
     */
    public static Messages generateMessages(
            String type,
            String msg,
            LiveUserInfo sender,
            ExtraMessage extraMessage) {
        Message message = new Message(shortUUID(), type, msg, getSender(sender), extraMessage);
        return new Messages(message);
    }

    /**
     * 加入回话
     *
     * @param liverInfo 主播信息
     * @param isLiver 是否主播
     * @return 消息对象
     */
    public static ExtraMessage generateJoinMessage(LiveUserInfo liverInfo, boolean isLiver) {
        if (isLiver) {
            return generateJCreatorJoinMessage();
        } else {
            return generateJUserJoinMessage(liverInfo);
        }
    }

    private static ExtraMessage generateJCreatorJoinMessage() {
        String msg = "라이브 방송을 시작합니다.";

        return ExtraMessage.create(
                "PIKI_JOIN",
                msg,
                null,
                0,
                null,
                null,
                null,
                null);
    }

    private static ExtraMessage generateJUserJoinMessage(LiveUserInfo userInfo) {
        String name = userInfo.getName();
        // The viewer notice puts the name into the text directly, and also passes the raw template
        // and the name as its single value.
        String msg = "%@님이 들어왔습니다.".replace("%@", name);
        List<String> expValues = new ArrayList<>();
        expValues.add(name);

        return ExtraMessage.create(
                "PIKI_JOIN",
                msg,
                null,
                0,
                null,
                null,
                "%@님이 들어왔습니다.",
                expValues);
    }

    private static ChatUser getSender(LiveUserInfo sender) {
        ChatUser user = new ChatUser();

        // A null sender still gives an empty ChatUser rather than null.
        if (sender != null) {
            user.setId(sender.getUserId());

            String nick = sender.getName();
            user.setAlias(nick);
            user.setAvatar(sender.getAvatar());
        }

        return user;
    }

    private static ChatUser getSender(String piu, String alias, String avatar) {
        return new ChatUser(piu, alias, avatar);
    }

    public static void setTextBoldUseHtml(TextView textView, ExtraMessage extraMessage) {
        if (textView == null || extraMessage == null) {
            return;
        }

        String msg = extraMessage.getMsg();
        final String exp = extraMessage.getExp();
        if (TextUtils.isEmpty(exp)) {
            textView.setText(msg);
        } else {
            List<String> expValues = extraMessage.getExpValues();
            String msgExp = exp;
            if (expValues != null && !expValues.isEmpty()) {
                // Each value fills the next %@ in turn. Surplus values change nothing, and
                // placeholders left unfilled stay literal. With template "%@ joined" and value
                // a&b, the result is <b>a&amp;b</b> joined.
                for (String expValue : expValues) {
                    // 值按纯文本插入：转义 HTML，并避免替换串中的 $ 和 \ 被当作分组引用
                    msgExp = msgExp.replaceFirst("%@", Matcher.quoteReplacement(
                            "<b>" + TextUtils.htmlEncode(String.valueOf(expValue)) + "</b>"));
                }
            }
            // Html.fromHtml treats CRLF as ordinary whitespace, so CRLF pairs become br tags
            // first. A lone \n is not converted.
            textView.setText(Html.fromHtml(msgExp.replace("\r\n", "<br>")));
        }
    }
}
