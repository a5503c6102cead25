/**
 * A lit, drawable model: vertices, faces with lit HSL corner colours, optional textures and
 * alphas, skin label groups for animation frames, and its bounds. It is its own renderable in
 * the scene (getHandler returns this); the inherited counter holds its height.
 */
public class AnimatedModel extends ForwardingNode {
    /**
     * Length of the used part of the vertex arrays; project and forward grow the shared screen
     * buffers to at least this.
     */
    int vertexCount;
    int[] verticesX;
    int[] verticesY;
    int[] verticesZ;
    int faceCount;
    /**
     * Per face, three vertex indices into verticesX/Y/Z; merging parts offsets them by the earlier
     * parts' vertex count.
     */
    int[] indices1;
    int[] indices2;
    int[] indices3;
    /** Lit HSL per corner; faceColors3 == -1 marks a flat face drawn in faceColors1. */
    int[] faceColors1;
    int[] faceColors2;
    /**
     * A value of -2 hides the face: drawFaces skips it before any projection test.
     */
    int[] faceColors3;
    /**
     * Texture id per face, -1 for an untextured face; a null array means no face is textured.
     */
    short[] faceTextures;
    /**
     * Three texture coordinates per face, at f * 3 to f * 3 + 2, passed with the face's corners to
     * the rasterizer.
     */
    int[] textureU;
    int[] textureV;
    /**
     * Per-face priorities; a merged model fills them from a part's single priority when that part
     * has none.
     */
    byte[] facePriorities;
    byte priority;
    /**
     * Per-face alpha read as 0..255: 0 is opaque and 255 makes fillFace skip the face; null means
     * every face is opaque.
     */
    byte[] faceAlphas;
    /** vertexLabels[label] = vertices that animation transforms with that label move. */
    int[][] vertexLabels;
    /**
     * faceLabels[label] = faces whose alpha a type 5 transform changes.
     */
    int[][] faceLabels;
    /** Highest point (negative y is up), lowest point and horizontal radius. */
    int topY;
    int bottomY;
    int radius;
    /**
     * Horizontal extents; like topY and bottomY they start from 0 in calculateBounds, so they
     * always include the model origin.
     */
    int minX;
    int maxX;
    int minZ;
    int maxZ;

    /**
     * Projection scratch shared by every model: screen x, screen y and view depth per vertex,
     * grown when a model has more vertices. Integer.MIN_VALUE in screenX marks a vertex too near
     * to draw. Projection and face filling must run back to back, because the next model
     * overwrites these.
     */
    static int[] screenX = new int[4096];
    static int[] screenY = new int[4096];
    static int[] viewZ = new int[4096];
    /**
     * Pivot for rotate and scale transforms, static and so shared by all models; set by type 0 and
     * reset to 0 at the start of every frame.
     */
    static int pivotX;
    static int pivotY;
    static int pivotZ;

    AnimatedModel() {
    }

    /** The model is its own handler when the scene draws it. */
    protected AnimatedModel getHandler(int guard) {
        return this;
    }

    /** Recomputes the bounds: the height goes into counter, the radius into radius. */
    public void calculateBounds() {
        // All extremes start at 0, so a model lying wholly below its origin still gets topY 0.
        int top = 0;
        int bottom = 0;
        int far = 0;
        int lowX = 0;
        int highX = 0;
        int lowZ = 0;
        int highZ = 0;
        for (int v = 0; v < this.vertexCount; ++v) {
            int x = this.verticesX[v];
            int y = this.verticesY[v];
            int z = this.verticesZ[v];
            top = Math.min(top, y);
            bottom = Math.max(bottom, y);
            lowX = Math.min(lowX, x);
            highX = Math.max(highX, x);
            lowZ = Math.min(lowZ, z);
            highZ = Math.max(highZ, z);
            // Squared horizontal distance from the vertical axis; the square root is taken once
            // after the loop.
            int distance = x * x + z * z;
            if (distance > far) {
                far = distance;
            }
        }
        this.topY = top;
        this.bottomY = bottom;
        this.minX = lowX;
        this.maxX = highX;
        this.minZ = lowZ;
        this.maxZ = highZ;
        // Rounds the root up unless it is within 0.01 of the integer below: far 50 gives 7.07 +
        // 0.99 = 8.06, so 8; far 49 gives 7.99, truncated to 7.
        this.radius = (int) (Math.sqrt((double) far) + 0.99);
        // top is never positive, so -top is the non-negative height above the origin, stored in
        // counter.
        this.counter = -top * -1914349617;
    }

    /** Horizontal radius of the model, used to size the shadow under objects. */
    public int getHeight() {
        // Bounds are recomputed on each call, so vertex changes since the last call are reflected.
        this.calculateBounds();
        return this.radius;
    }

    /**
     * A copy that animation frames can change without touching this model. When shareAlpha is
     * true the face alphas are not changed by the frame and stay shared.
     */
    public AnimatedModel derive(boolean shareAlpha) {
        AnimatedModel copy = new AnimatedModel();
        copy.vertexCount = this.vertexCount;
        // Vertex arrays are cloned because frames move vertices; face arrays are shared by
        // reference and must not be changed on the copy.
        copy.verticesX = this.verticesX.clone();
        copy.verticesY = this.verticesY.clone();
        copy.verticesZ = this.verticesZ.clone();
        copy.faceCount = this.faceCount;
        copy.indices1 = this.indices1;
        copy.indices2 = this.indices2;
        copy.indices3 = this.indices3;
        copy.faceColors1 = this.faceColors1;
        copy.faceColors2 = this.faceColors2;
        copy.faceColors3 = this.faceColors3;
        copy.faceTextures = this.faceTextures;
        copy.textureU = this.textureU;
        copy.textureV = this.textureV;
        copy.facePriorities = this.facePriorities;
        copy.priority = this.priority;
        // With shareAlpha false, alphas are cloned so type 5 transforms on the copy leave this
        // model's alphas as they are.
        copy.faceAlphas = shareAlpha || this.faceAlphas == null ? this.faceAlphas : this.faceAlphas.clone();
        // A model with face labels but no alphas gets a zeroed, opaque alpha array, so alpha
        // transforms have somewhere to write.
        if (!shareAlpha && copy.faceAlphas == null && this.faceLabels != null) {
            copy.faceAlphas = new byte[this.faceCount];
        }
        copy.vertexLabels = this.vertexLabels;
        copy.faceLabels = this.faceLabels;
        copy.topY = this.topY;
        copy.bottomY = this.bottomY;
        copy.radius = this.radius;
        copy.minX = this.minX;
        copy.maxX = this.maxX;
        copy.minZ = this.minZ;
        copy.maxZ = this.maxZ;
        copy.counter = this.counter;
        return copy;
    }

    /** Same as derive; kept for the second animation slot of a sequence. */
    public AnimatedModel deriveAlternate(boolean shareAlpha) {
        return this.derive(shareAlpha);
    }

    /** Scales by x/128, y/128, z/128. */
    public void scale(int x, int y, int z) {
        for (int v = 0; v < this.vertexCount; ++v) {
            // Integer division truncates toward zero: x = -3 with scale 64 gives -192 / 128 = -1,
            // not -2.
            this.verticesX[v] = this.verticesX[v] * x / 128;
            this.verticesY[v] = this.verticesY[v] * y / 128;
            this.verticesZ[v] = this.verticesZ[v] * z / 128;
        }
        // Bounds are refreshed after every reshaping so radius, height and extents stay in step
        // with the vertices.
        this.calculateBounds();
    }

    /** Turns the model a quarter turn about the vertical axis. */
    public void rotateQuarter() {
        for (int v = 0; v < this.vertexCount; ++v) {
            int x = this.verticesX[v];
            // Maps (x, z) to (z, -x): the vertex (10, y, 5) becomes (5, y, -10); four calls give
            // back the original.
            this.verticesX[v] = this.verticesZ[v];
            this.verticesZ[v] = -x;
        }
        this.calculateBounds();
    }

    /** Turns the model half a turn about the vertical axis. */
    public void rotateHalf() {
        for (int v = 0; v < this.vertexCount; ++v) {
            // Negating both x and z equals two quarter turns: (10, y, 5) becomes (-10, y, -5).
            this.verticesX[v] = -this.verticesX[v];
            this.verticesZ[v] = -this.verticesZ[v];
        }
        this.calculateBounds();
    }

    /** Turns the model three quarter turns about the vertical axis. */
    public void rotateThreeQuarters() {
        for (int v = 0; v < this.vertexCount; ++v) {
            int z = this.verticesZ[v];
            // Maps (x, z) to (-z, x), undoing rotateQuarter: (5, y, -10) returns to (10, y, 5).
            this.verticesZ[v] = this.verticesX[v];
            this.verticesX[v] = -z;
        }
        this.calculateBounds();
    }

    /** Tilts the model about the x axis by angle (0..2047). */
    public void rotatePitch(int angle) {
        // The angle is masked to 0..2047, so 2048 acts as 0 and negative angles wrap.
        int sin = Rasterizer3D.sine[angle & 2047];
        int cos = Rasterizer3D.cosine[angle & 2047];
        for (int v = 0; v < this.vertexCount; ++v) {
            int y = this.verticesY[v];
            int z = this.verticesZ[v];
            // Sine and cosine are fixed point, so each product is shifted right by 16 back to
            // model units; x is left unchanged.
            this.verticesY[v] = y * cos - z * sin >> 16;
            this.verticesZ[v] = y * sin + z * cos >> 16;
        }
        this.calculateBounds();
    }

    /** Applies one frame of a frame set. */
    public void applyFrame(DefinitionLoader frames, int frame) {
        // Missing frame sets, unlabelled models and out-of-range frames leave the model unchanged
        // rather than failing.
        if (frames == null || this.vertexLabels == null || frame < 0 || frame >= frames.entries.length) {
            return;
        }
        AttributeTable table = frames.entries[frame];
        if (table == null) {
            return;
        }
        // The pivot is reset so an origin left by an earlier frame or model cannot leak into this
        // one; the frame's own type 0 entries must come before the rotations and scales that use
        // it.
        pivotX = 0;
        pivotY = 0;
        pivotZ = 0;
        for (int i = 0; i < table.count; ++i) {
            int group = table.indices[i];
            // Entries run in table order; each names a label group whose transform type and label
            // list come from the shared config.
            this.transform(table.config.groupIds[group], table.config.groupValues[group], table.primaryValues[i], table.secondaryValues[i], table.tertiaryValues[i]);
        }
    }

    /**
     * Applies two frames at once: transforms of the first whose label group is not listed in
     * mask (ascending, ended by a large value), and of the second whose group is listed. Origin
     * transforms of both are always applied.
     */
    public void applyFrames(DefinitionLoader frames, int frame, DefinitionLoader otherFrames, int otherFrame, int[] mask) {
        // Without a mask or a second frame this is a plain single-frame apply.
        if (mask == null || otherFrames == null || otherFrame == -1) {
            this.applyFrame(frames, frame);
            return;
        }
        if (frames == null || this.vertexLabels == null || frame < 0 || frame >= frames.entries.length) {
            return;
        }
        AttributeTable table = frames.entries[frame];
        // An out-of-range second frame is treated as absent, so only the first frame's unmasked
        // part is applied.
        AttributeTable other = otherFrame < otherFrames.entries.length ? otherFrames.entries[otherFrame] : null;
        if (table == null) {
            return;
        }
        pivotX = 0;
        pivotY = 0;
        pivotZ = 0;
        int m = 0;
        // The mask is walked once, forward only, so both the mask and each table's group indices
        // must ascend; its last value must exceed every group index or mask[m++] runs off the end.
        int next = mask[m++];
        for (int i = 0; i < table.count; ++i) {
            int group = table.indices[i];
            while (group > next) {
                next = mask[m++];
            }
            int type = table.config.groupIds[group];
            // Example with mask {2, 5, 9999} and groups 1, 2, 3, 5, 6: groups 1, 3 and 6 are
            // applied here, and groups 2 and 5 only if their type is 0.
            if (group != next || type == 0) {
                this.transform(type, table.config.groupValues[group], table.primaryValues[i], table.secondaryValues[i], table.tertiaryValues[i]);
            }
        }
        if (other == null) {
            return;
        }
        // The pivot is reset again so the second frame's rotations use only its own origin
        // transforms.
        pivotX = 0;
        pivotY = 0;
        pivotZ = 0;
        m = 0;
        next = mask[m++];
        for (int i = 0; i < other.count; ++i) {
            int group = other.indices[i];
            while (group > next) {
                next = mask[m++];
            }
            int type = other.config.groupIds[group];
            // The complement of the first pass: with the same mask, the second frame's groups 2
            // and 5 and any of its origin transforms are applied.
            if (group == next || type == 0) {
                this.transform(type, other.config.groupValues[group], other.primaryValues[i], other.secondaryValues[i], other.tertiaryValues[i]);
            }
        }
    }

    /**
     * One frame transform on the vertices (or faces, type 5) carrying the given labels: 0 sets
     * the pivot to their centre plus (dx, dy, dz), 1 moves, 2 rotates about the pivot (angles in
     * 1/256 turns, order z, x, y), 3 scales about the pivot (128 = unchanged), 5 adds to alphas.
     */
    void transform(int type, int[] labels, int dx, int dy, int dz) {
        if (type == 0) {
            // Type 0 averages the labelled vertices; a vertex listed under two labels is counted
            // twice.
            int count = 0;
            pivotX = 0;
            pivotY = 0;
            pivotZ = 0;
            for (int label : labels) {
                // Labels beyond the model's label count are skipped rather than failing, in every
                // transform type.
                if (label < this.vertexLabels.length) {
                    for (int v : this.vertexLabels[label]) {
                        pivotX += this.verticesX[v];
                        pivotY += this.verticesY[v];
                        pivotZ += this.verticesZ[v];
                        ++count;
                    }
                }
            }
            if (count > 0) {
                // Integer division truncates: x values 10 and 21 give 31 / 2 = 15, plus dx.
                pivotX = pivotX / count + dx;
                pivotY = pivotY / count + dy;
                pivotZ = pivotZ / count + dz;
            } else {
                // With no labelled vertices, the offsets alone become the pivot.
                pivotX = dx;
                pivotY = dy;
                pivotZ = dz;
            }
        } else if (type == 1) {
            for (int label : labels) {
                if (label < this.vertexLabels.length) {
                    for (int v : this.vertexLabels[label]) {
                        // Translation is absolute and ignores the pivot.
                        this.verticesX[v] += dx;
                        this.verticesY[v] += dy;
                        this.verticesZ[v] += dz;
                    }
                }
            }
        } else if (type == 2) {
            // Scales a 1/256-turn byte to the 2048-step tables: 64 gives 512, a quarter turn; only
            // the low 8 bits count, so 256 acts as 0.
            int angleX = (dx & 255) * 8;
            int angleY = (dy & 255) * 8;
            int angleZ = (dz & 255) * 8;
            for (int label : labels) {
                if (label < this.vertexLabels.length) {
                    for (int v : this.vertexLabels[label]) {
                        // Coordinates are taken relative to the pivot so the rotation turns about
                        // it; the pivot is added back afterwards.
                        int x = this.verticesX[v] - pivotX;
                        int y = this.verticesY[v] - pivotY;
                        int z = this.verticesZ[v] - pivotZ;
                        // A zero angle skips its axis; a vertex under two labels is rotated twice.
                        if (angleZ != 0) {
                            int sin = Rasterizer3D.sine[angleZ];
                            int cos = Rasterizer3D.cosine[angleZ];
                            int t = y * sin + x * cos >> 16;
                            y = y * cos - x * sin >> 16;
                            x = t;
                        }
                        if (angleX != 0) {
                            int sin = Rasterizer3D.sine[angleX];
                            int cos = Rasterizer3D.cosine[angleX];
                            int t = y * cos - z * sin >> 16;
                            z = y * sin + z * cos >> 16;
                            y = t;
                        }
                        if (angleY != 0) {
                            int sin = Rasterizer3D.sine[angleY];
                            int cos = Rasterizer3D.cosine[angleY];
                            int t = z * sin + x * cos >> 16;
                            z = z * cos - x * sin >> 16;
                            x = t;
                        }
                        this.verticesX[v] = x + pivotX;
                        this.verticesY[v] = y + pivotY;
                        this.verticesZ[v] = z + pivotZ;
                    }
                }
            }
        } else if (type == 3) {
            for (int label : labels) {
                if (label < this.vertexLabels.length) {
                    for (int v : this.vertexLabels[label]) {
                        // 128 keeps the distance to the pivot: x = 30 with pivot 10 and dx = 64
                        // gives 20 * 64 / 128 + 10 = 20; 256 doubles it.
                        this.verticesX[v] = (this.verticesX[v] - pivotX) * dx / 128 + pivotX;
                        this.verticesY[v] = (this.verticesY[v] - pivotY) * dy / 128 + pivotY;
                        this.verticesZ[v] = (this.verticesZ[v] - pivotZ) * dz / 128 + pivotZ;
                    }
                }
            }
        } else if (type == 5 && this.faceLabels != null && this.faceAlphas != null) {
            for (int label : labels) {
                if (label < this.faceLabels.length) {
                    for (int f : this.faceLabels[label]) {
                        // Each unit of dx is 8 alpha steps, clamped to 0..255: alpha 200 with dx =
                        // 10 gives 280, stored as 255, so the face is skipped.
                        int value = (this.faceAlphas[f] & 255) + dx * 8;
                        this.faceAlphas[f] = (byte) Math.max(0, Math.min(255, value));
                    }
                }
            }
        }
    }

    /**
     * Draws the model on its own (interface models and item icons): orientation and yaw turn it
     * about the vertical axis, roll about the view axis, pitch about the horizontal axis, then it
     * is moved by (x, y, z) in camera space and projected.
     */
    public void draw(int orientation, int yaw, int roll, int pitch, int x, int y, int z) {
        // The model turn and the yaw are about the same axis, so they are summed; tag -1 turns
        // picking off.
        this.project(orientation + yaw, roll, pitch, x, y, z, 0, -1L);
    }

    /** As draw, but projected without perspective, at a fixed scale set by zoom. */
    public void drawOrthographic(int orientation, int yaw, int roll, int pitch, int x, int y, int z, int zoom) {
        // Zoom of 0 or below becomes 1, keeping the orthographic path and avoiding a division by
        // zero.
        this.project(orientation + yaw, roll, pitch, x, y, z, zoom <= 0 ? 1 : zoom, -1L);
    }

    void project(int yaw, int roll, int pitch, int x, int y, int z, int orthoZoom, long tag) {
        // The shared buffers only grow, so later smaller models reuse them.
        if (this.vertexCount > screenX.length) {
            screenX = new int[this.vertexCount];
            screenY = new int[this.vertexCount];
            viewZ = new int[this.vertexCount];
        }
        int yawSin = Rasterizer3D.sine[yaw & 2047];
        int yawCos = Rasterizer3D.cosine[yaw & 2047];
        int rollSin = Rasterizer3D.sine[roll & 2047];
        int rollCos = Rasterizer3D.cosine[roll & 2047];
        int pitchSin = Rasterizer3D.sine[pitch & 2047];
        int pitchCos = Rasterizer3D.cosine[pitch & 2047];
        for (int v = 0; v < this.vertexCount; ++v) {
            int vx = this.verticesX[v];
            int vy = this.verticesY[v];
            int vz = this.verticesZ[v];
            // Zero angles are skipped; the order is roll, yaw, translate, then pitch.
            if (roll != 0) {
                int t = vy * rollSin + vx * rollCos >> 16;
                vy = vy * rollCos - vx * rollSin >> 16;
                vx = t;
            }
            if (yaw != 0) {
                int t = vz * yawSin + vx * yawCos >> 16;
                vz = vz * yawCos - vx * yawSin >> 16;
                vx = t;
            }
            vx += x;
            vy += y;
            vz += z;
            // The pitch is the camera's: it turns the translated point, so a model placed at
            // (0, zoom * sin, zoom * cos) lands on the view axis at depth zoom.
            if (pitch != 0) {
                int t = vy * pitchCos - vz * pitchSin >> 16;
                vz = vy * pitchSin + vz * pitchCos >> 16;
                vy = t;
            }
            viewZ[v] = vz;
            // Orthographic: every vertex is scaled by fieldOfView / orthoZoom whatever its depth,
            // and the stored depth is shifted by orthoZoom.
            if (orthoZoom > 0) {
                screenX[v] = Rasterizer3D.originX + vx * Rasterizer3D.fieldOfView / orthoZoom;
                screenY[v] = Rasterizer3D.originY + vy * Rasterizer3D.fieldOfView / orthoZoom;
                viewZ[v] = orthoZoom + vz;
            } else if (vz >= 50) {
                screenX[v] = Rasterizer3D.originX + vx * Rasterizer3D.fieldOfView / vz;
                screenY[v] = Rasterizer3D.originY + vy * Rasterizer3D.fieldOfView / vz;
            } else {
                screenX[v] = Integer.MIN_VALUE;
            }
        }
        this.drawFaces(tag);
    }

    /**
     * Draws the model in the scene. The scene passes the model's turn (orientation, 0..2047), the
     * camera pitch and yaw as sine/cosine pairs, the model position relative to the camera and the
     * entity tag used for mouse picking (-1 = not pickable).
     */
    public void forward(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, long tag) {
        if (this.vertexCount > screenX.length) {
            screenX = new int[this.vertexCount];
            screenY = new int[this.vertexCount];
            viewZ = new int[this.vertexCount];
        }
        // Whole-model rejection: behind the camera or far out of view.
        int centreZ = z * yawCos - x * yawSin >> 16;
        int depth = y * pitchSin + centreZ * pitchCos >> 16;
        // Rejected when even the nearest extent, depth plus radius plus height, is under 50, or
        // the centre lies beyond 3500 plus radius: depth -260 with radius 100 and height 200 gives
        // 40 and is skipped.
        if (depth + this.radius + (this.bottomY - this.topY) < 50 || depth > 3500 + this.radius) {
            return;
        }
        int orientSin = Rasterizer3D.sine[orientation & 2047];
        int orientCos = Rasterizer3D.cosine[orientation & 2047];
        for (int v = 0; v < this.vertexCount; ++v) {
            int vx = this.verticesX[v];
            int vy = this.verticesY[v];
            int vz = this.verticesZ[v];
            // Only the model's own turn is optional; camera yaw and pitch are always applied after
            // translation.
            if (orientation != 0) {
                int t = vz * orientSin + vx * orientCos >> 16;
                vz = vz * orientCos - vx * orientSin >> 16;
                vx = t;
            }
            vx += x;
            vy += y;
            vz += z;
            int t = vz * yawSin + vx * yawCos >> 16;
            vz = vz * yawCos - vx * yawSin >> 16;
            vx = t;
            t = vy * pitchCos - vz * pitchSin >> 16;
            vz = vy * pitchSin + vz * pitchCos >> 16;
            vy = t;
            viewZ[v] = vz;
            // Same near limit as project: nearer vertices are marked and their faces dropped.
            if (vz >= 50) {
                screenX[v] = Rasterizer3D.originX + vx * Rasterizer3D.fieldOfView / vz;
                screenY[v] = Rasterizer3D.originY + vy * Rasterizer3D.fieldOfView / vz;
            } else {
                screenX[v] = Integer.MIN_VALUE;
            }
        }
        this.drawFaces(tag);
    }

    /** Sorts the visible faces far to near and fills them; records the tag under the mouse. */
    void drawFaces(long tag) {
        // Fresh arrays per call, sized for all faces; only the first visible entries are used.
        int[] order = new int[this.faceCount];
        int[] depth = new int[this.faceCount];
        int visible = 0;
        // Picking runs only for a pickable tag while PackedTileTable is ready; the pick point
        // comes from its centre fields.
        boolean picking = tag != -1L && PackedTileTable.ready;
        int mouseX = PackedTileTable.centerX * -2004293301;
        int mouseY = PackedTileTable.centerY * 1960982477;
        boolean picked = false;
        for (int f = 0; f < this.faceCount; ++f) {
            if (this.faceColors3 != null && this.faceColors3[f] == -2) {
                continue;
            }
            int a = this.indices1[f];
            int b = this.indices2[f];
            int c = this.indices3[f];
            // A face with any vertex nearer than the near limit is dropped whole.
            if (screenX[a] == Integer.MIN_VALUE || screenX[b] == Integer.MIN_VALUE || screenX[c] == Integer.MIN_VALUE) {
                continue;
            }
            int ax = screenX[a];
            int ay = screenY[a];
            int bx = screenX[b];
            int by = screenY[b];
            int cx = screenX[c];
            int cy = screenY[c];
            // Back faces (clockwise on screen) are skipped.
            if ((long) (ax - bx) * (cy - by) - (long) (ay - by) * (cx - bx) <= 0) {
                continue;
            }
            // Only the first front face under the pick point counts; the tag is recorded at most
            // once per draw however many faces cover it.
            if (picking && !picked && inside(mouseX, mouseY, ax, ay, bx, by, cx, cy)) {
                picked = true;
            }
            order[visible] = f;
            // The sum of the three corner depths orders faces the same as their average, without a
            // division.
            depth[visible] = viewZ[a] + viewZ[b] + viewZ[c];
            ++visible;
        }
        // The tag is stored only while its slot lies inside PackedTileTable.packed, so tags past
        // the end of the table are dropped.
        if (picked && PackedTileTable.count * 127802141 < PackedTileTable.packed.length) {
            PackedTileTable.packed[PackedTileTable.count * 127802141] = tag;
            PackedTileTable.count += 105217845;
        }
        // With no visible faces high is -1 and the sort returns at once.
        sortByDepth(order, depth, 0, visible - 1);
        for (int i = 0; i < visible; ++i) {
            this.fillFace(order[i]);
        }
        // Alpha is a shared rasterizer setting, reset so later drawing is opaque.
        Rasterizer3D.alpha = 0;
    }

    static boolean inside(int px, int py, int ax, int ay, int bx, int by, int cx, int cy) {
        // Each d is the cross product for one edge. The point is inside or on the triangle when no
        // two have opposite signs, for either winding: point (2,2) in (0,0),(10,0),(0,10) gives
        // 20, 60 and 20, all positive.
        long d1 = (long) (px - bx) * (ay - by) - (long) (ax - bx) * (py - by);
        long d2 = (long) (px - cx) * (by - cy) - (long) (bx - cx) * (py - cy);
        long d3 = (long) (px - ax) * (cy - ay) - (long) (cx - ax) * (py - ay);
        boolean negative = d1 < 0 || d2 < 0 || d3 < 0;
        boolean positive = d1 > 0 || d2 > 0 || d3 > 0;
        return !(negative && positive);
    }

    /** Sorts faces so the farthest (largest depth) come first. */
    static void sortByDepth(int[] order, int[] depth, int low, int high) {
        // Quicksort on depth, descending, swapping order in step with it; faces of equal depth may
        // change order.
        if (low >= high) {
            return;
        }
        // The middle element is the pivot; the unsigned shift keeps the midpoint non-negative.
        int pivot = depth[(low + high) >>> 1];
        int i = low;
        int j = high;
        while (i <= j) {
            while (depth[i] > pivot) {
                ++i;
            }
            while (depth[j] < pivot) {
                --j;
            }
            if (i <= j) {
                int t = depth[i]; depth[i] = depth[j]; depth[j] = t;
                t = order[i]; order[i] = order[j]; order[j] = t;
                ++i;
                --j;
            }
        }
        // After partitioning, everything in low..j is at least as deep as everything in i..high.
        sortByDepth(order, depth, low, j);
        sortByDepth(order, depth, i, high);
    }

    void fillFace(int f) {
        int a = this.indices1[f];
        int b = this.indices2[f];
        int c = this.indices3[f];
        // Sets the shared rasterizer alpha for this face; 255 and above means the face is not
        // drawn.
        Rasterizer3D.alpha = this.faceAlphas == null ? 0 : this.faceAlphas[f] & 255;
        if (Rasterizer3D.alpha >= 255) {
            return;
        }
        // Textured faces take a lightness per corner; a flat face, with faceColors3 == -1, uses
        // its one colour at all three corners.
        if (this.faceTextures != null && this.faceTextures[f] != -1) {
            int l1 = this.faceColors1[f];
            int l2 = this.faceColors3[f] == -1 ? l1 : this.faceColors2[f];
            int l3 = this.faceColors3[f] == -1 ? l1 : this.faceColors3[f];
            Rasterizer3D.textureTriangle(screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c], l1, l2, l3, this.textureU[f * 3], this.textureU[f * 3 + 1], this.textureU[f * 3 + 2], this.textureV[f * 3], this.textureV[f * 3 + 1], this.textureV[f * 3 + 2], this.faceTextures[f]);
        } else if (this.faceColors3[f] == -1) {
            // Flat untextured face: one palette colour looked up from the low 16 bits of its HSL.
            Rasterizer3D.fillTriangle(screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c], Rasterizer3D.colorPalette[this.faceColors1[f] & 0xffff]);
        } else {
            // Three corner HSL colours, one per vertex, go to shadeTriangle.
            Rasterizer3D.shadeTriangle(screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c], this.faceColors1[f], this.faceColors2[f], this.faceColors3[f]);
        }
    }

    /**
     * One model made of several (an actor with its spot animation): vertices and faces of each
     * part in turn, with their colours, textures, priorities and alphas. The parts are not
     * changed; the result has no labels (frames are applied to the parts before).
     */
    AnimatedModel(AnimatedModel[] parts, int count) {
        // The first pass sums sizes and notes which optional arrays any part has; null entries and
        // entries past count are ignored.
        boolean textured = false;
        boolean alphas = false;
        boolean priorities = false;
        for (int i = 0; i < count; ++i) {
            AnimatedModel part = parts[i];
            if (part != null) {
                this.vertexCount += part.vertexCount;
                this.faceCount += part.faceCount;
                textured |= part.faceTextures != null;
                alphas |= part.faceAlphas != null;
                priorities |= part.facePriorities != null;
                // Each part overwrites priority, so the last non-null part's priority wins.
                this.priority = part.priority;
            }
        }
        this.verticesX = new int[this.vertexCount];
        this.verticesY = new int[this.vertexCount];
        this.verticesZ = new int[this.vertexCount];
        this.indices1 = new int[this.faceCount];
        this.indices2 = new int[this.faceCount];
        this.indices3 = new int[this.faceCount];
        this.faceColors1 = new int[this.faceCount];
        this.faceColors2 = new int[this.faceCount];
        this.faceColors3 = new int[this.faceCount];
        if (textured) {
            this.faceTextures = new short[this.faceCount];
            this.textureU = new int[this.faceCount * 3];
            this.textureV = new int[this.faceCount * 3];
        }
        if (alphas) {
            this.faceAlphas = new byte[this.faceCount];
        }
        if (priorities) {
            this.facePriorities = new byte[this.faceCount];
        }
        int vertices = 0;
        int faces = 0;
        for (int i = 0; i < count; ++i) {
            AnimatedModel part = parts[i];
            if (part == null) {
                continue;
            }
            // Vertices are appended at the running offset, so each part's vertices follow all
            // earlier parts' vertices.
            System.arraycopy(part.verticesX, 0, this.verticesX, vertices, part.vertexCount);
            System.arraycopy(part.verticesY, 0, this.verticesY, vertices, part.vertexCount);
            System.arraycopy(part.verticesZ, 0, this.verticesZ, vertices, part.vertexCount);
            for (int f = 0; f < part.faceCount; ++f) {
                int to = faces + f;
                // Indices are shifted by that offset: if part 0 has 10 vertices, part 1's face (0,
                // 1, 2) becomes (10, 11, 12).
                this.indices1[to] = part.indices1[f] + vertices;
                this.indices2[to] = part.indices2[f] + vertices;
                this.indices3[to] = part.indices3[f] + vertices;
                this.faceColors1[to] = part.faceColors1[f];
                this.faceColors2[to] = part.faceColors2[f];
                this.faceColors3[to] = part.faceColors3[f];
                if (textured) {
                    // Untextured parts get -1 for each face and keep zero texture coordinates.
                    this.faceTextures[to] = part.faceTextures != null ? part.faceTextures[f] : -1;
                    if (part.faceTextures != null && part.textureU != null) {
                        System.arraycopy(part.textureU, f * 3, this.textureU, to * 3, 3);
                        System.arraycopy(part.textureV, f * 3, this.textureV, to * 3, 3);
                    }
                }
                // Faces of parts without alphas stay 0, which is opaque.
                if (alphas && part.faceAlphas != null) {
                    this.faceAlphas[to] = part.faceAlphas[f];
                }
                if (priorities) {
                    // Parts without per-face priorities contribute their single model priority.
                    this.facePriorities[to] = part.facePriorities != null ? part.facePriorities[f] : part.priority;
                }
            }
            vertices += part.vertexCount;
            faces += part.faceCount;
        }
        // No labels are copied, so applyFrame on the merged model does nothing.
        this.calculateBounds();
    }
}
