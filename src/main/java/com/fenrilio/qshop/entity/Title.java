/*
 * Entity pairing a title string with a flag for whether it is selected.
 */
package com.fenrilio.qshop.entity;

import com.fenrilio.helper.entity.AppEntity;

public class Title extends AppEntity {

	public String title;

	public boolean isSelect;

}
