/*
 * Decodes one splice information section from a byte buffer into Metadata holding at most one
 * splice command. It reads the header with bitReader, moves bitBuffer to the command body and
 * hands that buffer to the parser the command type selects. A TimestampOffset kept in a field is
 * reused across sections and rebuilt whenever a section's offsetPts stops matching it.
 */
package scte35;

import bitstream.BitReader;
import decoder.DataSection;
import timing.ByteBuffer16;
import timing.TimestampOffset;
import appwidget.util.WidgetUtils;

import com.fentavio.peltedor.exoplayer2.common.metadata.Metadata;
import com.fentavio.peltedor.exoplayer2.extractor.metadata.scte35.PrivateCommand;
import com.fentavio.peltedor.exoplayer2.extractor.metadata.scte35.SpliceCommand;
import com.fentavio.peltedor.exoplayer2.extractor.metadata.scte35.SpliceInsertCommand;
import com.fentavio.peltedor.exoplayer2.extractor.metadata.scte35.SpliceNullCommand;
import com.fentavio.peltedor.exoplayer2.extractor.metadata.scte35.SpliceScheduleCommand;
import com.fentavio.peltedor.exoplayer2.extractor.metadata.scte35.TimeSignalCommand;

import java.nio.ByteBuffer;

public final class SpliceMetadataDecoder extends WidgetUtils {
    public final ByteBuffer16 bitBuffer = new ByteBuffer16();
    public final BitReader bitReader = new BitReader(6);
    public TimestampOffset timestampAdjuster;

    @Override
    public final Metadata parseMetadata(DataSection dataSection, ByteBuffer byteBuffer) {
        SpliceCommand spliceCommand;
        TimestampOffset timestampOffset = this.timestampAdjuster;
        // Rebuilt on the first call or when offsetPts differs from getOffset(); otherwise the
        // adjuster from the previous section is reused by the insert and time signal parsers.
        if (timestampOffset == null || dataSection.offsetPts != timestampOffset.getOffset()) {
            this.timestampAdjuster = new TimestampOffset(dataSection.firstPts);
            this.timestampAdjuster.reset(dataSection.firstPts - dataSection.offsetPts);
        }
        byte[] array = byteBuffer.array();
        int limit = byteBuffer.limit();
        this.bitBuffer.reset(limit, array);
        this.bitReader.reset(limit, array);
        // Header widths: 39 bits skipped, 33 for the adjustment, 20 skipped, 12 for length and 8
        // for type, which totals 112 bits, the 14 bytes bitBuffer skips below.
        this.bitReader.skipBits(39);
        long ptsAdjustmentHigh = this.bitReader.readBits(1);
        // The mask stops a low word with its top bit set from sign-extending: high 1 with low
        // 0x80000000 gives 0x180000000, not a negative value.
        long ptsAdjustment = (ptsAdjustmentHigh << 32) | (this.bitReader.readBits(32) & 0xFFFFFFFFL);
        this.bitReader.skipBits(20);
        int commandLength = this.bitReader.readBits(12);
        int commandType = this.bitReader.readBits(8);
        this.bitBuffer.skip(14);
        // Command types: 0 null, 4 schedule, 5 insert, 6 time signal, 255 private
        if (commandType == 0) {
            spliceCommand = new SpliceNullCommand();
        } else if (commandType == 255) {
            spliceCommand = PrivateCommand.parseFromSection(this.bitBuffer, commandLength, ptsAdjustment);
        } else if (commandType != 4) {
            if (commandType == 5) {
                spliceCommand = SpliceInsertCommand.parseFromSection(this.bitBuffer, ptsAdjustment, this.timestampAdjuster);
            } else if (commandType != 6) {
                // Any other command type yields no command, and an empty Metadata is returned
                // below.
                spliceCommand = null;
            } else {
                spliceCommand = TimeSignalCommand.parseFromSection(this.bitBuffer, ptsAdjustment, this.timestampAdjuster);
            }
        } else {
            spliceCommand = SpliceScheduleCommand.parseFromSection(this.bitBuffer);
        }
        if (spliceCommand == null) {
            return new Metadata();
        }
        return new Metadata(spliceCommand);
    }
}
