package com.fenrilio.qshop.entity;

import com.fenrilio.helper.entity.AppEntity;

import java.io.Serializable;

/**
 * Every field is a nullable String except start and shopcart_number.
 */
public class Good extends AppEntity implements Serializable{

	//商品ID
	public String pid;
	//商品名称
	public String title;
	//规格
	public String description;
	//现价
	public String price;
	//原价
	public String markprice;
	//单位
	public String unit;
	//商品图片
	public String picurl;
	public String info;
	public String content;
	public String one;
	public String two;
	//货号
	public String code;
	//是否是新品
	public String isadd;
	//是否已经收藏
	public String iscollect;
	//是否已加进购物车
	public String isshopcart;
	//数量
	public String number;
	//上新时间
	public String posttime;

	/**
	 * Defaults to "0", so it has a value before any assignment.
	 */
	public String start = "0";
	/**
	 * 购物车商品数量
	 */
	public int shopcart_number;

}
