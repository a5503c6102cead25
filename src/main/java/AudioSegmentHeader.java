/**
 * Parses one header from the static BitReader stream in the constructor. It keeps only the submap
 * count, the mux value and each submap's floor and residue numbers, and reads past the other
 * fields.
 */
public class AudioSegmentHeader
{
    int[] submapResidues;
    int mux;
    int[] submapFloors;
    int submapCount;

    // Reads the header fields from the shared bit stream
    AudioSegmentHeader() {
        BitReader.readBits(16);
        // One flag bit chooses between a single submap and 1 plus a 4-bit count, so the count runs
        // from 1 to 16.
        submapCount = BitReader.readBit() != 0 ? 1 + BitReader.readBits(4) : 1;
        if (BitReader.readBit() != 0) {
            BitReader.readBits(8);
        }

        BitReader.readBits(2);
        if (submapCount > 1) {
            mux = BitReader.readBits(4);
        }

        submapFloors = new int[submapCount];
        submapResidues = new int[submapCount];

        for (int i = 0; submapCount > i; i++) {
            BitReader.readBits(8);
            submapFloors[i] = BitReader.readBits(8);
            submapResidues[i] = BitReader.readBits(8);
        }

    }
}
