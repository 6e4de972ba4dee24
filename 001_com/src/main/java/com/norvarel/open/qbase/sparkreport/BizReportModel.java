package com.norvarel.open.qbase.sparkreport;

/**
 * Business part of the cold-start report; the host gives none.
 */
public class BizReportModel {
}
