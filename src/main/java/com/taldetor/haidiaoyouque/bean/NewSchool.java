/*
 * Holds one study entry, with fields named as in the JSON shape sketched below and reached through
 * plain getters and setters. studytype is an int, so following the sketch 0 and 1 mark the two
 * kinds, and an unset value also reads 0. createtime is kept as raw text and is never parsed here.
 */
package com.taldetor.haidiaoyouque.bean;

//消息
public class NewSchool {

//	"studyid": "--ID--",
//	"studytitle": "--标题--",
//	"studytype": "--类型，（0视频，1文章）--",
//	"createtime": "--说明--",
//	"studycontent": "--内容--"


	private String studyid;
	private String studytitle;
	private int studytype;
	private String createtime;
	private String studycontent;
	public String getStudyid() {
		return studyid;
	}
	public void setStudyid(String studyid) {
		this.studyid = studyid;
	}
	public String getStudytitle() {
		return studytitle;
	}
	public void setStudytitle(String studytitle) {
		this.studytitle = studytitle;
	}
	public int getStudytype() {
		return studytype;
	}
	public void setStudytype(int studytype) {
		this.studytype = studytype;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getStudycontent() {
		return studycontent;
	}
	public void setStudycontent(String studycontent) {
		this.studycontent = studycontent;
	}
}
