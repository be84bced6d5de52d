/*
 * String codes for driver review status; LocationService reports location only when the driver's
 * status equals "1".
 */
package com.gartadex.common;

public class StatusConstant {

	/* 身份审核状态 */
	/** 审核中 */
	public static final String DRIVER_STATUS_EXAMINEING = "0";
	/** 审核通过 */
	public static final String DRIVER_STATUS_EXAMINED = "1";
	/** 审核不通过 */
	public static final String DRIVER_STATUS_EXAMINE_FAIL = "3";
	/** 冻结 */
	public static final String DRIVER_STATUS_FREEZE = "-1";
}
