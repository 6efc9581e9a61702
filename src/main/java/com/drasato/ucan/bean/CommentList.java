/*
 * Holds a response of State, Error, DataCount and a list of Comment records, with the same shape
 * as ClassResResult and without extending BaseResult. Comment is a nested data holder whose
 * setters store their arguments as given and whose getters return them unchanged, so unset ints
 * read 0 and unset strings read null.
 */
package com.drasato.ucan.bean;

import java.util.List;

public class CommentList  {

    /**
     * getData returns this list object itself, so callers share it with this holder.
     */
    private List<Comment> Data;

    private int State;

    private int DataCount;

    private String Error;

    public void setData(List<Comment> Data) {
        this.Data = Data;
    }

    public void setState(int State) {
        this.State = State;
    }

    public void setDataCount(int DataCount) {
        this.DataCount = DataCount;
    }

    public void setError(String Error) {
        this.Error = Error;
    }

    public List<Comment> getData() {
        return this.Data;
    }

    public int getState() {
        return this.State;
    }

    public int getDataCount() {
        return this.DataCount;
    }

    public String getError() {
        return this.Error;
    }
    /**
     * Static nested, so instances need no outer CommentList.
     */
    public static class Comment {
        private int UserType;

        private int ParentId;

        private String UserCode;

        private int SourceType;

        /**
         * A field may share the name Comment with its enclosing class because Java keeps field and
         * type names apart; inside this class, Comment in an expression means this String field.
         */
        private String Comment;

        private String UserName;

        /**
         * UserId and ReplyToUserId are Strings while SchoolId, SourceId, ParentId and Id are ints,
         * so callers comparing them must match these types.
         */
        private String UserId;

        private int SchoolId;

        private int SourceId;

        private String CreateTime;

        /**
         * ReplyTo and ReplyToUserId are separate fields with no link enforced between them; either
         * may be null on its own.
         */
        private String ReplyTo;

        private String ReplyToUserId;

        private int Id;

        private String SourceAttribute;

        private String Client;
        
        /**
         * touxiangUrl starts in lowercase unlike the other fields, and its accessors sit right
         * after it.
         */
        private String touxiangUrl;

        public String getTouxiangUrl() {
            return touxiangUrl;
        }

        public void setTouxiangUrl(String touxiangUrl) {
            this.touxiangUrl = touxiangUrl;
        }

        /**
         * Setters store the argument directly; no range or null check is applied.
         */
        public void setUserType(int UserType) {
            this.UserType = UserType;
        }

        public void setParentId(int ParentId) {
            this.ParentId = ParentId;
        }

        public void setUserCode(String UserCode) {
            this.UserCode = UserCode;
        }

        public void setSourceType(int SourceType) {
            this.SourceType = SourceType;
        }

        public void setComment(String Comment) {
            this.Comment = Comment;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public void setSchoolId(int SchoolId) {
            this.SchoolId = SchoolId;
        }

        public void setSourceId(int SourceId) {
            this.SourceId = SourceId;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public void setReplyTo(String ReplyTo) {
            this.ReplyTo = ReplyTo;
        }

        public void setReplyToUserId(String ReplyToUserId) {
            this.ReplyToUserId = ReplyToUserId;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setSourceAttribute(String SourceAttribute) {
            this.SourceAttribute = SourceAttribute;
        }

        public void setClient(String Client) {
            this.Client = Client;
        }

        /**
         * Getters return stored values unchanged; for example, getCreateTime gives the raw string
         * with no date parsing.
         */
        public int getUserType() {
            return this.UserType;
        }

        public int getParentId() {
            return this.ParentId;
        }

        public String getUserCode() {
            return this.UserCode;
        }

        public int getSourceType() {
            return this.SourceType;
        }

        public String getComment() {
            return this.Comment;
        }

        public String getUserName() {
            return this.UserName;
        }

        public String getUserId() {
            return this.UserId;
        }

        public int getSchoolId() {
            return this.SchoolId;
        }

        public int getSourceId() {
            return this.SourceId;
        }

        public String getCreateTime() {
            return this.CreateTime;
        }

        public String getReplyTo() {
            return this.ReplyTo;
        }

        public String getReplyToUserId() {
            return this.ReplyToUserId;
        }

        public int getId() {
            return this.Id;
        }

        public String getSourceAttribute() {
            return this.SourceAttribute;
        }

        public String getClient() {
            return this.Client;
        }
    }
}
