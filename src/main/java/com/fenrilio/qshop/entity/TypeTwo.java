/*
 * Sub-category entity; nextid defaults to an empty string, while nexttile defaults to null.
 */
package com.fenrilio.qshop.entity;

import com.fenrilio.helper.entity.AppEntity;

import java.io.Serializable;

public class TypeTwo extends AppEntity implements Serializable {
	
	public String nextid = "";
	public String nexttile;
	
}
