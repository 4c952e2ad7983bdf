/*
 * Declares an export format that adds no members beyond those it inherits from BaseExportFormat.
 */
package com.hw.hwapp.hwled.exportFormat;

public final class CompactFormat extends BaseExportFormat {
}
