/*
 * Plain row model for MessageTable: five string fields and nothing else.
 */
package com.fenrilio.qshop.db;

import com.fenrilio.helper.entity.AppEntity;

public class Message extends AppEntity {
    public String title,content,time,id,state;
}
