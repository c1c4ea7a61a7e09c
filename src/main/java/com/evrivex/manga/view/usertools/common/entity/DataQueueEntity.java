/*
 * Plain serializable record that the database layer maps to the TBL_DATA_QUEUE table through its
 * @Table and @Column annotations, one field per column. A row is identified by the Integer id
 * marked @PrimaryKey. Every other column is a string declared as varchar(50), and that includes
 * the insertion time, which is kept as text rather than as a date type. The getters and setters
 * only read and write the fields with no checks, so null values pass through unchanged.
 */
package com.evrivex.manga.view.usertools.common.entity;

import com.evrivex.manga.view.core.database.entity.annotation.Column;
import com.evrivex.manga.view.core.database.entity.annotation.PrimaryKey;
import com.evrivex.manga.view.core.database.entity.annotation.Table;

import java.io.Serializable;

/**
 * 功能： 数据队列实体
 */
@Table(name = "TBL_DATA_QUEUE")
public class DataQueueEntity implements Serializable
{
    private static final long serialVersionUID = 6848689193853249385L;

    /**
     * Integer rather than int, so an id that has not been assigned yet is null.
     */
    @PrimaryKey
    @Column(name = "ID")
    private Integer id;
    
    @Column(name = "DATA_TYPE",type = "varchar(50)")
    private String dataType;
    
    @Column(name = "DATA_ID",type = "varchar(50)")
    private String dataId;
   
    
    /**
     * 数据插入队列的时间
     */
    @Column(name = "CREATE_DT",type = "varchar(50)")
    private String createDt;
    
    @Column(name = "QUEUE_TYPE",type = "varchar(50)")
    private String queueType;
    
    @Column(name = "ACTION_TYPE",type = "varchar(50)")
    private String actionType;
    
    public String getDataType ()
	{
		return dataType;
	}

	public void setDataType (String dataType)
	{
		this.dataType = dataType;
	}

	public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getDataId ()
    {
        return dataId;
    }

    public void setDataId (String dataId)
    {
        this.dataId = dataId;
    }
    
    
    public String getCreateDt ()
    {
        return createDt;
    }

    public void setCreateDt (String createDt)
    {
        this.createDt = createDt;
    }

    public String getQueueType ()
    {
        return queueType;
    }

    public void setQueueType (String queueType)
    {
        this.queueType = queueType;
    }

    public String getActionType ()
    {
        return actionType;
    }

    public void setActionType (String actionType)
    {
        this.actionType = actionType;
    }

    
}
