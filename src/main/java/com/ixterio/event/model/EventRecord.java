package com.ixterio.event.model;

/**
 * An event that can be stored: a department id and business id, plus a JSON body from toJson2.
 */
public interface EventRecord {

    /**
     * 获取部门ID。
     *
     * @return 部门ID。
     */
    String getDepartmentId();

    /**
     * 获取业务ID。
     *
     * @return 业务ID。
     */
    String getBusinessId();

    /**
     * 转化成可以上传的json。
     *
     * @return Json字符串。
     */
    String toJson2();

    /**
     * 判断是否有效。
     *
     * @return 如果有效返回真，否则返回假。
     */
    boolean isValid();
}
