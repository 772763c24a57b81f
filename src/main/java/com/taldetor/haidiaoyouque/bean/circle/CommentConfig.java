package com.taldetor.haidiaoyouque.bean.circle;

/**
 * Target of a comment being written: the post, the comment replied to and the comment type.
 */
public class CommentConfig {
    public enum Type {
        PUBLIC, REPLY
    }

    public int circlePosition;
    public int commentPosition;
    /**
     * Public fields with no defaults: commentType starts as null and both positions start at 0.
     */
    public Type commentType;
    public String replyid;
}
