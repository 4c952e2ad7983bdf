/*
 * Defines how an export format turns commands into device bytes. setup receives a Context and one
 * CmdTypeEnum value. The remaining methods return the command code, encoded program, text, line or
 * screen-configuration payloads, fixed command payloads, and the send process to use.
 */
package com.hw.hwapp.hwled.exportFormat;

import android.content.Context;

import com.hw.hwapp.hwled.LineElement;
import com.hw.hwapp.hwled.STRU_LINE;
import com.hw.hwapp.hwled.SendCmdProcess.SendCmdProcessInterface;

import java.util.List;

/** the interface of the export data formats */
public interface ExportDataInterface
{
    public static enum CmdTypeEnum
    {
        CmdTypeSendProgramData,
        CmdTypeSendScreenConfig,
        CmdTypeSendQuery,

        CmdTypeFormatFlash,
        CmdTypeAdjustTime,
        CmdTypeAdjustLight,

        CmdTypeForceOpen,
        CmdTypeForceClose,
        CmdTypeSystemReset,
        CmdTypeQueryId,
        CmdTypeSwitchUpdate,
        CmdTypeGetScreenParm,
        CmdTypeTimeOpenClose,
        CmdTypeSSIDPasswd,
        CmdTypeDeliveFileData,
        CmdTypeDeliveFileDataFormat,
        CmdTypeDeliveFileDataHead
    }

    void setup(Context context, CmdTypeEnum cmdType);

    byte getCommandCode();

    byte[] encodeProgramList(List<byte[]> programList);

    byte[] encodeText(String text);

    byte[] encodeLine(STRU_LINE line, List<LineElement> textLines);

    byte[] encodeScreenConfig(String screenId);

    byte[] getQueryBytes();

    byte[] getBrightnessBytes();

    byte[] getOnOffTimeBytes();

    byte[] getFileDataBytes();

    SendCmdProcessInterface getSendProcess();
}
