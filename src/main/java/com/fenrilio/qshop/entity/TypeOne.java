/*
 * Category entity with id, name, picture and summary, a checked flag, and a list of its TypeTwo
 * sub-items.
 */
package com.fenrilio.qshop.entity;

import com.fenrilio.helper.entity.AppEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分类
 * 
 */
public class TypeOne extends AppEntity implements Serializable {
	
	public String typeid;//分类Id
	public String typetitle;//分类名称
	public String typepic;//分类图片
	public String typeinfo;//分类简介
	
	public boolean isCheck;
	/**
	 * Starts as an empty list rather than null, so sub-items can be added right away.
	 */
	public List<TypeTwo> typeTwos = new ArrayList<TypeTwo>();

}
