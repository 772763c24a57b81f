package com.taldetor.haidiaoyouque.bean.user;

/**
 * @describe 个人资质
 */
public class Aptitude {
}
