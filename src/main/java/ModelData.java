/**
 * Unlit model data as stored in the models archive (group = model id, file 0): vertices, faces,
 * HSL face colours, textures and the skin labels that animation frames move. light() turns it
 * into a drawable AnimatedModel.
 *
 * File layout (all big-endian): u16 vertexCount, u16 faceCount, u8 texturedCount, u8 flags
 * (bit 0 face types, bit 1 face priorities, bit 2 face alphas, bit 3 face skins, bit 4 vertex
 * skins, bit 5 face textures); u8 model priority when bit 1 is clear; vertexCount x (s16 x,
 * s16 y, s16 z); [vertexCount x u8 skin]; faceCount x (u16 a, u16 b, u16 c, u16 hsl colour);
 * [faceCount x u8 type: bit 0 flat]; [faceCount x u8 priority]; [faceCount x u8 alpha];
 * [faceCount x u8 skin]; [faceCount x (s16 texture id (-1 none), u8 texture mapping (255 =
 * the face's own corners))]; texturedCount x (u16 p, u16 m, u16 n) mapping triangles. y grows
 * downwards; a face is drawn when its corners a, b, c run counter-clockwise on screen (seen from
 * outside, with screen y down), so front faces are listed in that order.
 */
public class ModelData extends ForwardingNode {
    int vertexCount;
    int[] verticesX;
    int[] verticesY;
    int[] verticesZ;
    int[] vertexSkins;
    int faceCount;
    /**
     * indices1, indices2 and indices3 at f are the corners a, b and c of face f, and they index
     * the vertex arrays. The merging constructor shifts them by each part's vertex offset.
     */
    int[] indices1;
    int[] indices2;
    int[] indices3;
    /**
     * Holds the HSL colour per face as a signed short. light masks it with 0xffff, while recolor
     * compares the raw short.
     */
    short[] faceColors;
    byte[] faceTypes;
    byte[] facePriorities;
    /**
     * Read from the file only when bit 1 of flags is clear; otherwise it stays 0 and
     * facePriorities holds the per-face values.
     */
    byte priority;
    byte[] faceAlphas;
    int[] faceSkins;
    short[] faceTextures;
    /**
     * Per-face index into texturesP, texturesM and texturesN, read back with & 255. A value of
     * 255, or an index at or past texturedCount, makes mapTexture use the face's own corners.
     */
    byte[] textureMappings;
    int texturedCount;
    int[] texturesP;
    int[] texturesM;
    int[] texturesN;

    ModelData() {
    }

    /** Decodes one model file. */
    ModelData(byte[] data) {
        // One-element array used as a read cursor that u8, u16 and bytes all advance. Every read
        // below must follow the file order exactly, because one missed or extra read shifts every
        // later field.
        int[] position = new int[1];
        this.vertexCount = u16(data, position);
        this.faceCount = u16(data, position);
        this.texturedCount = u8(data, position);
        int flags = u8(data, position);
        if ((flags & 2) == 0) {
            // Single model priority. With bit 1 set this byte is absent, and the per-face
            // priorities come after the face types instead.
            this.priority = (byte) u8(data, position);
        }
        this.verticesX = new int[this.vertexCount];
        this.verticesY = new int[this.vertexCount];
        this.verticesZ = new int[this.vertexCount];
        for (int i = 0; i < this.vertexCount; ++i) {
            // The (short) cast sign-extends the u16: bytes FF FE give 65534, stored as -2, so
            // coordinates range from -32768 to 32767.
            this.verticesX[i] = (short) u16(data, position);
            this.verticesY[i] = (short) u16(data, position);
            this.verticesZ[i] = (short) u16(data, position);
        }
        // Without bit 4, vertexSkins stays null, so light passes null to groupLabels and the model
        // gets no vertex labels.
        if ((flags & 16) != 0) {
            this.vertexSkins = new int[this.vertexCount];
            for (int i = 0; i < this.vertexCount; ++i) {
                this.vertexSkins[i] = u8(data, position);
            }
        }
        this.indices1 = new int[this.faceCount];
        this.indices2 = new int[this.faceCount];
        this.indices3 = new int[this.faceCount];
        this.faceColors = new short[this.faceCount];
        for (int i = 0; i < this.faceCount; ++i) {
            this.indices1[i] = u16(data, position);
            this.indices2[i] = u16(data, position);
            this.indices3[i] = u16(data, position);
            this.faceColors[i] = (short) u16(data, position);
        }
        // Each optional per-face block is present only with its flag bit, read in the order 1, 2,
        // 4, 8, 32. An absent block leaves its array null.
        if ((flags & 1) != 0) {
            this.faceTypes = bytes(data, position, this.faceCount);
        }
        if ((flags & 2) != 0) {
            this.facePriorities = bytes(data, position, this.faceCount);
        }
        if ((flags & 4) != 0) {
            this.faceAlphas = bytes(data, position, this.faceCount);
        }
        if ((flags & 8) != 0) {
            this.faceSkins = new int[this.faceCount];
            for (int i = 0; i < this.faceCount; ++i) {
                this.faceSkins[i] = u8(data, position);
            }
        }
        if ((flags & 32) != 0) {
            this.faceTextures = new short[this.faceCount];
            this.textureMappings = new byte[this.faceCount];
            for (int i = 0; i < this.faceCount; ++i) {
                // The (short) cast turns 65535 into -1, the no-texture value that light tests for.
                this.faceTextures[i] = (short) u16(data, position);
                this.textureMappings[i] = (byte) u8(data, position);
            }
        }
        // The mapping triangles come last and are always read, even when no face is textured; a
        // texturedCount of 0 gives empty arrays.
        this.texturesP = new int[this.texturedCount];
        this.texturesM = new int[this.texturedCount];
        this.texturesN = new int[this.texturedCount];
        for (int i = 0; i < this.texturedCount; ++i) {
            this.texturesP[i] = u16(data, position);
            this.texturesM[i] = u16(data, position);
            this.texturesN[i] = u16(data, position);
        }
    }

    /** Merges count parts into one model; faces keep their own vertices. */
    public ModelData(ModelData[] parts, int count) {
        // The first pass only sizes the result and decides which optional per-face arrays it
        // needs. An array is created when any non-null part has it.
        boolean types = false;
        boolean priorities = false;
        boolean alphas = false;
        boolean skins = false;
        boolean textures = false;
        // -1 marks that there is no shared priority yet. The first part without per-face
        // priorities replaces it.
        this.priority = -1;
        for (int p = 0; p < count; ++p) {
            ModelData part = parts[p];
            if (part == null) {
                continue;
            }
            this.vertexCount += part.vertexCount;
            this.faceCount += part.faceCount;
            this.texturedCount += part.texturedCount;
            types |= part.faceTypes != null;
            alphas |= part.faceAlphas != null;
            skins |= part.faceSkins != null;
            textures |= part.faceTextures != null;
            // Per-face priorities are needed when any part has them or when the parts disagree.
            // Parts with priority 3 and 5 set priorities to true, and each face later gets 3 or 5
            // from its own part.
            if (part.facePriorities != null) {
                priorities = true;
            } else if (this.priority == -1) {
                this.priority = part.priority;
            } else if (this.priority != part.priority) {
                priorities = true;
            }
        }
        this.verticesX = new int[this.vertexCount];
        this.verticesY = new int[this.vertexCount];
        this.verticesZ = new int[this.vertexCount];
        // vertexSkins is always allocated here, with 0 for the vertices of parts that have no
        // skins.
        this.vertexSkins = new int[this.vertexCount];
        this.indices1 = new int[this.faceCount];
        this.indices2 = new int[this.faceCount];
        this.indices3 = new int[this.faceCount];
        this.faceColors = new short[this.faceCount];
        // Faces of parts that lack an optional array keep the default 0 in the merged array; for
        // example, type 0 means not flat.
        this.faceTypes = types ? new byte[this.faceCount] : null;
        this.facePriorities = priorities ? new byte[this.faceCount] : null;
        this.faceAlphas = alphas ? new byte[this.faceCount] : null;
        this.faceSkins = skins ? new int[this.faceCount] : null;
        this.faceTextures = textures ? new short[this.faceCount] : null;
        this.textureMappings = textures ? new byte[this.faceCount] : null;
        this.texturesP = new int[this.texturedCount];
        this.texturesM = new int[this.texturedCount];
        this.texturesN = new int[this.texturedCount];
        // Running offsets of the current part in the merged vertex, face and mapping arrays. They
        // grow after each non-null part. The second pass must skip the same null parts as the
        // first pass, or the offsets would not match the sizes.
        int vertexBase = 0;
        int faceBase = 0;
        int textureBase = 0;
        for (int p = 0; p < count; ++p) {
            ModelData part = parts[p];
            if (part == null) {
                continue;
            }
            for (int v = 0; v < part.vertexCount; ++v) {
                this.verticesX[vertexBase + v] = part.verticesX[v];
                this.verticesY[vertexBase + v] = part.verticesY[v];
                this.verticesZ[vertexBase + v] = part.verticesZ[v];
                this.vertexSkins[vertexBase + v] = part.vertexSkins == null ? 0 : part.vertexSkins[v];
            }
            for (int f = 0; f < part.faceCount; ++f) {
                int face = faceBase + f;
                // Face corners are shifted into the merged vertex range. After a 10-vertex part, a
                // face (0, 1, 2) becomes (10, 11, 12).
                this.indices1[face] = part.indices1[f] + vertexBase;
                this.indices2[face] = part.indices2[f] + vertexBase;
                this.indices3[face] = part.indices3[f] + vertexBase;
                this.faceColors[face] = part.faceColors[f];
                if (types && part.faceTypes != null) {
                    this.faceTypes[face] = part.faceTypes[f];
                }
                if (priorities) {
                    // A part without per-face priorities fills its faces with its own model
                    // priority.
                    this.facePriorities[face] = part.facePriorities != null ? part.facePriorities[f] : part.priority;
                }
                if (alphas && part.faceAlphas != null) {
                    this.faceAlphas[face] = part.faceAlphas[f];
                }
                if (skins && part.faceSkins != null) {
                    this.faceSkins[face] = part.faceSkins[f];
                }
                if (textures) {
                    if (part.faceTextures != null) {
                        this.faceTextures[face] = part.faceTextures[f];
                        // Mapping 255 still means the face's own corners. Any other mapping moves
                        // past the triangles of earlier parts.
                        int mapping = part.textureMappings[f] & 255;
                        this.textureMappings[face] = (byte) (mapping == 255 ? 255 : mapping + textureBase);
                    } else {
                        // Faces of untextured parts get texture -1 and mapping 255, so light
                        // treats them as plain coloured faces.
                        this.faceTextures[face] = -1;
                        this.textureMappings[face] = (byte) 255;
                    }
                }
            }
            for (int t = 0; t < part.texturedCount; ++t) {
                // Mapping triangles reference vertices, so they get the vertex offset, not the
                // mapping offset.
                this.texturesP[textureBase + t] = part.texturesP[t] + vertexBase;
                this.texturesM[textureBase + t] = part.texturesM[t] + vertexBase;
                this.texturesN[textureBase + t] = part.texturesN[t] + vertexBase;
            }
            vertexBase += part.vertexCount;
            faceBase += part.faceCount;
            textureBase += part.texturedCount;
        }
        // When no part supplied a shared priority, because every part had per-face priorities or
        // none was present, the model priority falls back to 0.
        if (this.priority == -1) {
            this.priority = 0;
        }
    }

    /** Loads model id (group id, file 0); null while the file is not available. */
    public static ModelData load(ResourceArchive archive, int id, int file) {
        // Returns null whenever getFile has no bytes, so callers must handle null rather than get
        // an empty model.
        byte[] data = archive.getFile(id, file, 0);
        if (data == null) {
            return null;
        }
        return new ModelData(data);
    }

    static int u8(byte[] data, int[] position) {
        // Masks the byte to 0..255 and advances the cursor by one.
        return data[position[0]++] & 255;
    }

    static int u16(byte[] data, int[] position) {
        // Reads big-endian: bytes 0x01 0x2C give 256 + 44 = 300. The result is 0..65535, and
        // callers cast it to short where the field is signed.
        int value = (data[position[0]] & 255) << 8 | data[position[0] + 1] & 255;
        position[0] += 2;
        return value;
    }

    static byte[] bytes(byte[] data, int[] position, int count) {
        byte[] out = new byte[count];
        // Copies count bytes as they are and moves the cursor past them. Reading beyond the end of
        // data makes arraycopy throw.
        System.arraycopy(data, position[0], out, 0, count);
        position[0] += count;
        return out;
    }

    /** Replaces every face colour from with to. */
    public void recolor(short from, short to) {
        for (int i = 0; i < this.faceCount; ++i) {
            // Compares the stored signed short, so from must be in the same form: colour 40000 has
            // to be passed as (short) 40000.
            if (this.faceColors[i] == from) {
                this.faceColors[i] = to;
            }
        }
    }

    /** Replaces every face texture from with to. */
    public void retexture(short from, short to) {
        if (this.faceTextures == null) {
            return;
        }
        for (int i = 0; i < this.faceCount; ++i) {
            if (this.faceTextures[i] == from) {
                this.faceTextures[i] = to;
            }
        }
    }

    /**
     * Lights the model: ambient is the base lightness, contrast the strength of the directional
     * light coming from (lightX, lightY, lightZ). Smooth faces get one lightness per corner from
     * the averaged vertex normals, flat faces one from their own normal.
     */
    public AnimatedModel light(int ambient, int contrast, int lightX, int lightY, int lightZ) {
        // Per-vertex normal sums. Each face adds its scaled normal to its three corners, so a
        // vertex shared by several faces gets their combined direction.
        int[] normalX = new int[this.vertexCount];
        int[] normalY = new int[this.vertexCount];
        int[] normalZ = new int[this.vertexCount];
        int[] faceNormalX = new int[this.faceCount];
        int[] faceNormalY = new int[this.faceCount];
        int[] faceNormalZ = new int[this.faceCount];
        for (int f = 0; f < this.faceCount; ++f) {
            int a = this.indices1[f];
            int b = this.indices2[f];
            int c = this.indices3[f];
            int ux = this.verticesX[b] - this.verticesX[a];
            int uy = this.verticesY[b] - this.verticesY[a];
            int uz = this.verticesZ[b] - this.verticesZ[a];
            int vx = this.verticesX[c] - this.verticesX[a];
            int vy = this.verticesY[c] - this.verticesY[a];
            int vz = this.verticesZ[c] - this.verticesZ[a];
            // Cross product of (b - a) and (c - a), computed in long because coordinate
            // differences up to 65535 would overflow int when multiplied and summed.
            long nx = (long) uy * vz - (long) vy * uz;
            long ny = (long) uz * vx - (long) vz * ux;
            long nz = (long) ux * vy - (long) vx * uy;
            double length = Math.sqrt((double) (nx * nx + ny * ny + nz * nz));
            // A zero-area face would otherwise divide by zero. With the length clamped to 1, its
            // normal stays 0 and the face takes only ambient light.
            if (length < 1.0) {
                length = 1.0;
            }
            faceNormalX[f] = (int) (nx * 256 / length);
            faceNormalY[f] = (int) (ny * 256 / length);
            faceNormalZ[f] = (int) (nz * 256 / length);
            normalX[a] += faceNormalX[f];
            normalY[a] += faceNormalY[f];
            normalZ[a] += faceNormalZ[f];
            normalX[b] += faceNormalX[f];
            normalY[b] += faceNormalY[f];
            normalZ[b] += faceNormalZ[f];
            normalX[c] += faceNormalX[f];
            normalY[c] += faceNormalY[f];
            normalZ[c] += faceNormalZ[f];
        }
        // Length of the light vector, clamped to 1 so that a zero light direction does not divide
        // by zero.
        int magnitude = (int) Math.sqrt((double) (lightX * lightX + lightY * lightY + lightZ * lightZ));
        if (magnitude < 1) {
            magnitude = 1;
        }
        AnimatedModel model = new AnimatedModel();
        model.vertexCount = this.vertexCount;
        // Vertex positions and alphas are copied, so changing them in the returned model leaves
        // this data intact. Indices and facePriorities are not copied, so both objects share those
        // arrays and a change to one shows in the other.
        model.verticesX = this.verticesX.clone();
        model.verticesY = this.verticesY.clone();
        model.verticesZ = this.verticesZ.clone();
        model.faceCount = this.faceCount;
        model.indices1 = this.indices1;
        model.indices2 = this.indices2;
        model.indices3 = this.indices3;
        model.facePriorities = this.facePriorities;
        model.priority = this.priority;
        model.faceAlphas = this.faceAlphas == null ? null : this.faceAlphas.clone();
        model.faceColors1 = new int[this.faceCount];
        model.faceColors2 = new int[this.faceCount];
        model.faceColors3 = new int[this.faceCount];
        model.vertexLabels = groupLabels(this.vertexSkins, this.vertexCount);
        model.faceLabels = groupLabels(this.faceSkins, this.faceCount);
        if (this.faceTextures != null) {
            model.faceTextures = this.faceTextures.clone();
            model.textureU = new int[this.faceCount * 3];
            model.textureV = new int[this.faceCount * 3];
        }
        for (int f = 0; f < this.faceCount; ++f) {
            // Masks to the unsigned 16-bit value. The low 7 bits are lightness, and the upper 9
            // bits are kept unchanged for plain faces.
            int colour = this.faceColors[f] & 0xffff;
            boolean flat = this.faceTypes != null && (this.faceTypes[f] & 1) != 0;
            boolean textured = this.faceTextures != null && this.faceTextures[f] != -1;
            // Textured faces ignore their colour and start from full lightness 127.
            int base = textured ? 127 : colour & 127;
            int[] corners = {this.indices1[f], this.indices2[f], this.indices3[f]};
            int[] lit = new int[3];
            for (int k = 0; k < 3; ++k) {
                int nx;
                int ny;
                int nz;
                if (flat) {
                    nx = faceNormalX[f];
                    ny = faceNormalY[f];
                    nz = faceNormalZ[f];
                } else {
                    int v = corners[k];
                    // Vertex normals are sums, so they are rescaled to length 256 here. This lets
                    // each corner of a smooth face get its own lightness.
                    double length = Math.sqrt((double) normalX[v] * normalX[v] + (double) normalY[v] * normalY[v] + (double) normalZ[v] * normalZ[v]);
                    if (length < 1.0) {
                        length = 1.0;
                    }
                    nx = (int) (normalX[v] * 256 / length);
                    ny = (int) (normalY[v] * 256 / length);
                    nz = (int) (normalZ[v] * 256 / length);
                }
                // dot equals the light length x 256 x the cosine of the angle, so after the
                // division light = ambient + contrast x cosine / 8.
                int dot = lightX * nx + lightY * ny + lightZ * nz;
                int light = ambient + dot * contrast / (magnitude * 256 * 8);
                // Example: base 64, ambient 64 and contrast 0 give light 64 and lightness 64 x 64
                // >> 6 = 64. Results are clamped to 2..126.
                int lightness = base * light >> 6;
                if (lightness < 2) {
                    lightness = 2;
                } else if (lightness > 126) {
                    lightness = 126;
                }
                // Plain faces keep their upper colour bits and replace only the lightness;
                // textured faces store the lightness alone.
                lit[k] = textured ? lightness : (colour & 0xff80) | lightness;
            }
            model.faceColors1[f] = lit[0];
            if (flat) {
                model.faceColors2[f] = lit[0];
                // -1 in the third colour marks a flat face. Its single lightness, computed from
                // the one face normal, sits in both faceColors1 and faceColors2.
                model.faceColors3[f] = -1;
            } else {
                model.faceColors2[f] = lit[1];
                model.faceColors3[f] = lit[2];
            }
            if (textured) {
                // Only textured faces get coordinates; the other slots of textureU and textureV
                // stay 0.
                this.mapTexture(f, model.textureU, model.textureV);
            }
        }
        model.calculateBounds();
        return model;
    }

    /**
     * Texture coordinates of the three corners of face f in 1/65536 of the texture: the mapping
     * triangle p, m, n spans u along p-m and v along p-n.
     */
    void mapTexture(int f, int[] u, int[] v) {
        int mapping = this.textureMappings == null ? 255 : this.textureMappings[f] & 255;
        int p;
        int m;
        int n;
        // An index at or beyond texturedCount is treated like 255 instead of reading outside
        // texturesP.
        if (mapping == 255 || mapping >= this.texturedCount) {
            p = this.indices1[f];
            m = this.indices2[f];
            n = this.indices3[f];
        } else {
            p = this.texturesP[mapping];
            m = this.texturesM[mapping];
            n = this.texturesN[mapping];
        }
        double ax = this.verticesX[m] - this.verticesX[p];
        double ay = this.verticesY[m] - this.verticesY[p];
        double az = this.verticesZ[m] - this.verticesZ[p];
        double bx = this.verticesX[n] - this.verticesX[p];
        double by = this.verticesY[n] - this.verticesY[p];
        double bz = this.verticesZ[n] - this.verticesZ[p];
        double aa = ax * ax + ay * ay + az * az;
        double bb = bx * bx + by * by + bz * bz;
        double ab = ax * bx + ay * by + az * bz;
        // Each corner offset d is solved as d = s·a + t·b by least squares through the Gram
        // matrix. det is 0 when p, m and n are collinear.
        double det = aa * bb - ab * ab;
        int[] corners = {this.indices1[f], this.indices2[f], this.indices3[f]};
        for (int k = 0; k < 3; ++k) {
            double dx = this.verticesX[corners[k]] - this.verticesX[p];
            double dy = this.verticesY[corners[k]] - this.verticesY[p];
            double dz = this.verticesZ[corners[k]] - this.verticesZ[p];
            double da = dx * ax + dy * ay + dz * az;
            double db = dx * bx + dy * by + dz * bz;
            double s = 0.0;
            double t = 0.0;
            // A degenerate mapping triangle gives s = t = 0 for all three corners.
            if (Math.abs(det) > 1e-9) {
                s = (da * bb - db * ab) / det;
                t = (db * aa - da * ab) / det;
            }
            // Example: p (0,0,0), m (100,0,0) and n (0,100,0). The corner at m gives s 1 and t 0,
            // so u is 65536 and v is 0.
            u[f * 3 + k] = (int) (s * 65536.0);
            v[f * 3 + k] = (int) (t * 65536.0);
        }
    }

    /** Groups element indices by label: result[label] = indices carrying that label. */
    static int[][] groupLabels(int[] labels, int count) {
        if (labels == null) {
            return null;
        }
        // Counting sort. Labels must be non-negative (skins come from u8, so 0..255). The result
        // has max + 1 groups, empty ones included, and count 0 gives one empty group.
        int max = 0;
        for (int i = 0; i < count; ++i) {
            max = Math.max(max, labels[i]);
        }
        int[] sizes = new int[max + 1];
        for (int i = 0; i < count; ++i) {
            ++sizes[labels[i]];
        }
        int[][] groups = new int[max + 1][];
        for (int g = 0; g <= max; ++g) {
            groups[g] = new int[sizes[g]];
            // sizes is reset here and reused as each group's fill cursor in the last pass.
            sizes[g] = 0;
        }
        for (int i = 0; i < count; ++i) {
            int g = labels[i];
            // Example: labels [2, 0, 2] give sizes [1, 0, 2] and groups [[1], [], [0, 2]], with
            // indices ascending within each group.
            groups[g][sizes[g]++] = i;
        }
        return groups;
    }
}
