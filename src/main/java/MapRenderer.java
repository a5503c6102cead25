/*
 * Renders one square of 64 by 64 map cells into cached images and tracks the icons and labels
 * placed on it. A renderer gets its cells either from a single ObjectDef source or from 8-by-8
 * LinkDef regions whose region coordinates match its origin; the setSource and loadRegions methods
 * reset placedObjects, fill it through placeObjects and append script-command overlays.
 * buildMapImage bakes base colours, plus five-cell strips copied from neighbouring renderers, into
 * the TileGrid that fetchMap looks up in smallCache. appendRegions and renderRegion paint ground,
 * upper overlays, walls and flat icons cell by cell, skip squares largeCache already holds, and
 * hand the bitmap to PooledBuffer.storePixels. Layout methods store each icon's screen position in
 * its MapRegion, which drawObjects and drawListedObjects read afterwards, so layout has to run
 * first. Static helpers build cache keys, encode CP-1252 text and load named archive files.
 */
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Each instance covers one square fixed at construction. zoom, source, regions, placedObjects and
 * overlays change through the load and render methods. largeCache, smallCache and lookupKey are
 * static and shared by every instance, so one renderer's cache entries and lookupKey writes are
 * visible to all the others.
 */
public class MapRenderer {

	/**
	 * originX and originY hold the constructor arguments multiplied by fixed constants, and every
	 * read multiplies them again before comparing, keying or offsetting. Writing a plain
	 * coordinate here would therefore not match what region matching, cache keys and
	 * world-coordinate building compute.
	 */
	int originX;
	int originY;
	/**
	 * Stored the same way. Draw code multiplies it by 1028613213 before using it as the fill for
	 * empty cells, as the value getCellColour returns for tile id 0, and as the second argument to
	 * NameComparator.resolveColor.
	 */
	int backgroundColour;
	/**
	 * Each render entry point sets this from zoom_, and it is then read through multipliers for
	 * the cell size in pixels, the bitmap size and the flat icon sizes. updateSprite and
	 * drawCachedSprite use whatever value the latest render call left.
	 */
	int zoom;
	/**
	 * LinkDef regions whose region coordinates matched this square; they are consulted only while
	 * source is null. Iteration order matters: levelAt, lookupLevel and updateCellObject take the
	 * first region whose contains test passes for a cell.
	 */
	LinkedList regions;
	/**
	 * MapRegion entries built from script commands. Nothing in this class removes entries, so
	 * every load call appends to what earlier loads added.
	 */
	List overlays;
	/**
	 * Keyed by a PackedCoord built as (0, x, y) for the local cell, so each cell has at most one
	 * MapRegion. Each load clears it, placeObjects fills it, and updateCellObject replaces,
	 * adjusts or removes single entries.
	 */
	HashMap placedObjects;
	/**
	 * When non-null, the render, colour-baking, placement and lookup methods all take their
	 * single-source branch over all 64-by-64 cells and ignore regions, even when regions is
	 * non-empty.
	 */
	ObjectDef source;
	/**
	 * Maps PageSize values to ClippedSpriteRenderer instances. Label measurement needs an entry
	 * for PageSize.SMALL and one for the label's own size, and drawObjectLabel casts whatever the
	 * descriptor's store key returns.
	 */
	final HashMap fonts;

	/**
	 * Both caches are static, so this sweeps the entries of every renderer at once, not just this
	 * one.
	 */
	public static void clearCaches() {
		largeCache.sweep(5);
		smallCache.sweep(5);
	}

	/**
	 * Starts with empty regions, overlays and placedObjects and a null source, so render calls
	 * draw nothing until a setSource or loadRegions call has supplied cells.
	 */
	MapRenderer(int originX, int originY, int backgroundColour, HashMap fonts) {
		try {
			this.originX = originX * -1943991915;
			this.originY = 229006417 * originY;
			regions = new LinkedList();
			overlays = new LinkedList();
			placedObjects = new HashMap();
			// The OR forces the top eight bits of the caller's colour to ones before the value is
			// scaled for storage. For example, 0x336699 becomes 0xFF336699, and any top byte the
			// caller supplied is lost.
			this.backgroundColour = (backgroundColour | 0xFF000000) * 309956597;
			this.fonts = fonts;
		} catch (RuntimeException e) {
			// A RuntimeException is rethrown through SoundMixer.wrapError with a short tag.
			// The other wrapped methods follow the same pattern.
			throw SoundMixer.wrapError(e, "h.<init>(" + ')');
		}
	}

	/**
	 * Switches the renderer to single-source mode. The old placed objects are dropped first.
	 * source has to be assigned before placeObjects, because placeObjects reads this.source to
	 * build each object's world coordinate. Overlays matched from the list are then appended
	 * without clearing earlier ones. regions is left as it is but goes unused while source is
	 * non-null.
	 */
	void setSource(ObjectDef source, List overlays) {
		this.placedObjects.clear();
		this.source = source;
		placeObjects(0, 0, 64, 64, this.source, -1421142205);
		addMatchingOverlays(overlays, (byte) 58);
	}

	/**
	 * Same four steps, in the same order, as setSource.
	 */
	void setSourceAlt(ObjectDef source, List overlays) {
		this.placedObjects.clear();
		this.source = source;
		placeObjects(0, 0, 64, 64, this.source, -1681281894);
		addMatchingOverlays(overlays, (byte) 37);
	}

	/**
	 * Same four steps, in the same order, as setSource.
	 */
	void setSourceB(ObjectDef source, List overlays) {
		this.placedObjects.clear();
		this.source = source;
		placeObjects(0, 0, 64, 64, this.source, -1029551503);
		addMatchingOverlays(overlays, (byte) 76);
	}

	/**
	 * Renders this square at zoom_ unless there is nothing to draw or largeCache already holds it.
	 * On a miss it fetches the baked TileGrid, then creates and clears a bitmap sized from zoom.
	 * It then runs the two-pass cell drawing for either the source or the loaded regions, and
	 * passes the bitmap with the origin and cell size to PooledBuffer.storePixels.
	 */
	void appendRegions(int zoom_, TileMaskTable shadowConfig, MapRenderer[] variants, ChannelBuffer[] flatRenderers) {
		// zoom is updated before the early exits, so even a call that draws nothing changes the
		// cell size that updateSprite and drawCachedSprite later use in their cache key.
		this.zoom = zoom_ * 885489995;
		if(this.source != null || !this.regions.isEmpty()) {
			int regionX = this.originX * -1247610435;
			int regionY = 1988652209 * this.originY;
			// The key is built from the origin and the raw zoom_. A hit skips the whole redraw, so
			// changed cell data is not drawn again while that entry is still returned.
			if(null == largeCache.getObject(RenderUtil.packColorKey(regionX, regionY, zoom_, 177304554))) {
				// The TileGrid carries the colours baked by buildMapImage, and getCellColour reads
				// them during the ground pass, so the grid must be fetched before any cell is
				// drawn.
				TileGrid tileGrid = this.fetchMap(this.originX * -1247610435,
						this.originY * 1988652209, variants, -16705933);
				Bitmap bitmap = new Bitmap(this.zoom * 2059409600, this.zoom
						* 2059409600);
				bitmap.clear();
				// Source mode walks every cell of the 64-by-64 square. Region mode walks only the
				// 8-by-8 blocks of loaded regions, so cells outside every region get no fill.
				if(null != this.source) {
					this.renderAllCells(shadowConfig, variants, flatRenderers,
							tileGrid, -1073973280);
				} else {
					this.renderRegionsBoth(shadowConfig, flatRenderers,
							tileGrid, (byte) -112);
				}

				PooledBuffer.storePixels(bitmap, this.originX
						* -1247610435, this.originY * 1988652209,
						this.zoom * 1441464419, -1584279649);
			}
		}
	}

	/**
	 * Draws in two full passes: first ground and upper overlays for every cell, then walls and
	 * flat icons for every cell. This way no wall or icon is covered by ground painted for a cell
	 * visited later.
	 */
	void renderCells(TileMaskTable shadowConfig, MapRenderer[] variants,
			ChannelBuffer[] flatRenderers, TileGrid tileGrid) {
		int x;
		int y;
		for(x = 0; x < 64; ++x) {
			for(y = 0; y < 64; ++y) {
				this.drawCellBase(x, y, this.source, shadowConfig, tileGrid,
						138638559);
				this.drawUpperOverlays(x, y, this.source, shadowConfig,
						1017441024);
			}
		}

		for(x = 0; x < 64; ++x) {
			for(y = 0; y < 64; ++y) {
				this.drawCellObjects(x, y, this.source, shadowConfig,
						flatRenderers, -1646669080);
			}
		}

	}

	/**
	 * Same two-pass order as renderCells.
	 */
	void renderCellsAlt(TileMaskTable shadowConfig, MapRenderer[] variants, ChannelBuffer[] flatRenderers, TileGrid tileGrid) {
		int x;
		int y;
		for(x = 0; x < 64; ++x) {
			for(y = 0; y < 64; ++y) {
				this.drawCellBase(x, y, this.source, shadowConfig, tileGrid, 360763401);
				this.drawUpperOverlays(x, y, this.source, shadowConfig,
						1017441024);
			}
		}

		for(x = 0; x < 64; ++x) {
			for(y = 0; y < 64; ++y) {
				this.drawCellObjects(x, y, this.source, shadowConfig,
						flatRenderers, -1583748766);
			}
		}

	}

	/**
	 * Same two-pass order as renderCells.
	 */
	void renderCellsB(TileMaskTable shadowConfig, MapRenderer[] variants, ChannelBuffer[] flatRenderers, TileGrid tileGrid) {
		int x;
		int y;
		for(x = 0; x < 64; ++x) {
			for(y = 0; y < 64; ++y) {
				this.drawCellBase(x, y, this.source, shadowConfig, tileGrid, -146174217);
				this.drawUpperOverlays(x, y, this.source, shadowConfig,
						1017441024);
			}
		}

		for(x = 0; x < 64; ++x) {
			for(y = 0; y < 64; ++y) {
				this.drawCellObjects(x, y, this.source, shadowConfig,
						flatRenderers, -629635364);
			}
		}

	}

	/**
	 * Returns the square's TileGrid from smallCache, keyed by (x, y, 0). On a miss it builds one
	 * with buildMapImage, passing the neighbour renderers for the edge strips, and hands the new
	 * grid with the same coordinates to PageSize.sendToTarget.
	 */
	TileGrid fetchMap(int x, int y, MapRenderer[] mapRenderers, int unused) {
		try {
			TileGrid tm = (TileGrid) smallCache.getObject(RenderUtil.packColorKey(x, y, 0,
					-158432539));
			if(tm == null) {
				if (unused >= 969123154) throw new IllegalStateException();
				tm = buildMapImage(mapRenderers, (byte) 6);
				PageSize.sendToTarget(tm, x, y, -442042913);
			}

			return tm;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.o(" + ')');
		}
	}

	/**
	 * Same lookup-or-build path as fetchMap, without the error wrapper.
	 */
	TileGrid getCachedMap(int x, int y, MapRenderer[] mapRenderers) {
		TileGrid tm = (TileGrid) smallCache.getObject(RenderUtil.packColorKey(x, y, 0, 105628902));
		if(tm == null) {
			tm = buildMapImage(mapRenderers, (byte) 6);
			PageSize.sendToTarget(tm, x, y, -1567053443);
		}

		return tm;
	}

	/**
	 * Same lookup-or-build path as fetchMap, without the error wrapper.
	 */
	TileGrid getCachedMapAlt(int x, int y, MapRenderer[] mapRenderers) {
		TileGrid tm = (TileGrid) smallCache.getObject(RenderUtil.packColorKey(x, y, 0, -1984771397));
		if(tm == null) {
			tm = buildMapImage(mapRenderers, (byte) 6);
			PageSize.sendToTarget(tm, x, y, -222564418);
		}

		return tm;
	}

	/**
	 * Same lookup-or-build path as fetchMap, without the error wrapper.
	 */
	TileGrid getCachedMapB(int x, int y, MapRenderer[] mapRenderers) {
		TileGrid tm = (TileGrid) smallCache.getObject(RenderUtil.packColorKey(x, y, 0, -737403099));
		if(tm == null) {
			tm = buildMapImage(mapRenderers, (byte) 6);
			PageSize.sendToTarget(tm, x, y, -1935136488);
		}

		return tm;
	}

	/**
	 * Bakes the square's base colours into a new TileGrid. Level-0 tile ids are painted into a
	 * 64-by-64 ColorGrid, drawEdges copies in the neighbour strips, and fillPixels converts the
	 * result. Nothing is cached here; fetchMap decides what happens to the grid.
	 */
	TileGrid buildMapImage(MapRenderer[] mapRenderers,
			byte mask) {
		try {
			ColorGrid colorGrid = new ColorGrid(64, 64);
			LinkDef loadedRegion;
			if(null != this.source) {
				paintBaseColours(0, 0, 64, 64, this.source, colorGrid,
						1938287225);
			} else {
				// Region mode paints only each region's own 8-by-8 block, so cells that no region
				// covers stay unpainted in the ColorGrid.
				Iterator localRegion = this.regions.iterator();

				while(localRegion.hasNext()) {
					if (mask != 6) throw new IllegalStateException();
					loadedRegion = (LinkDef) localRegion.next();
					// Region base coordinates count 8-cell blocks, so a region with base (3, 5)
					// paints cells x 24 to 31 and y 40 to 47.
					paintBaseColours(loadedRegion.getBaseXSigned(976188500) * 8,
							loadedRegion.getBaseYSigned(658572970) * 8, 8, 8,
							loadedRegion, colorGrid, 1418982848);
				}
			}

			// Edge strips are written after the square's own colours, so they are the last values
			// written at the border cells they cover.
			this.drawEdges(mapRenderers, colorGrid, 1463076234);
			TileGrid tm = new TileGrid();
			// The finished ColorGrid becomes the TileGrid that getCellColour later reads through
			// readPixel.
			tm.fillPixels(colorGrid, (byte) -31);
			return tm;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.y(" + ')');
		}
	}

	/**
	 * Same three steps as buildMapImage, without the error wrapper.
	 */
	TileGrid buildMapImageFromRegions(MapRenderer[] mapRenderers) {
		ColorGrid colorGrid = new ColorGrid(64, 64);
		if(null != this.source) {
			paintBaseColours(0, 0, 64, 64, this.source, colorGrid, 1366896357);
		} else {
			Iterator loadedRegion = this.regions.iterator();

			while(loadedRegion.hasNext()) {
				LinkDef region = (LinkDef) loadedRegion.next();
				paintBaseColours(region.getBaseXSigned(1951528689) * 8, region.getBaseYSigned(734872705) * 8, 8, 8, region,
						colorGrid, 1350439815);
			}
		}

		this.drawEdges(mapRenderers, colorGrid, 1100326616);
		TileGrid tm = new TileGrid();
		tm.fillPixels(colorGrid, (byte) 99);
		return tm;
	}

	/**
	 * Draws all 64-by-64 cells of this.source in the same two-pass order as renderCells.
	 * appendRegions, renderRegion and renderRegionAt call it when source is non-null.
	 */
	void renderAllCells(TileMaskTable shadowConfig, MapRenderer[] variants, ChannelBuffer[] flatRenderers, TileGrid tileGrid, int unused) {
		try {
			int x;
			int y;
			for(x = 0; x < 64; ++x) {
				if (unused == -652315077) throw new IllegalStateException();
				for(y = 0; y < 64; ++y) {
					if (unused == -652315077) throw new IllegalStateException();
					this.drawCellBase(x, y, this.source, shadowConfig, tileGrid,
							126232194);
					this.drawUpperOverlays(x, y, this.source, shadowConfig,
							1017441024);
				}
			}

			for(x = 0; x < 64; ++x) {
				for(y = 0; y < 64; ++y) {
					if (unused == -652315077) throw new IllegalStateException();
					this.drawCellObjects(x, y, this.source, shadowConfig,
							flatRenderers, 1267553766);
				}
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.f(" + ')');
		}
	}

	// Copies the five-tile border strips of neighbouring renderers into the colour grid.
	void drawEdges(MapRenderer[] mapRenderers, ColorGrid col,
			int unused) {
		try {
			// Each SceneLayer value picks a neighbour slot in mapRenderers through readWith and a
			// strip shape through flagX. The array must be long enough for every slot that
			// readWith returns.
			SceneLayer[] layerTypes = ColorUtils.values(-1993711199);

			for(int i = 0; i < layerTypes.length; ++i) {
				if (unused == -599242380) throw new IllegalStateException();
				SceneLayer layerType = layerTypes[i];
				// An empty slot means there is no neighbour on that side, so this square's own
				// colours stay at that border.
				if(mapRenderers[layerType.readWith((byte) 105)] == null) {
					if (unused == -599242380) throw new IllegalStateException();
				} else {
					int destX = 0;
					int destY = 0;
					int width = 64;
					int height = 64;
					int sourceX = 0;
					int sourceY = 0;
					// Each case copies a 5-cell band from the neighbour's far side to this
					// square's near side. Case 1 takes neighbour columns 59 to 63 over all rows
					// into columns 0 to 4, and case 7 takes neighbour columns 0 to 4 into columns
					// 59 to 63. Case 3 takes neighbour rows 0 to 4 into rows 59 to 63, and case 6
					// takes rows 59 to 63 into rows 0 to 4. Cases 0, 2, 4 and 5 move only a 5-by-5
					// corner; case 4, for example, takes (59..63, 59..63) into (0..4, 0..4). Any
					// other value copies the whole 64-by-64 grid.
					switch(layerType.flagX * 1490628439) {
						case 0:
							destY = 59;
							height = 5;
							sourceX = 59;
							width = 5;
							break;
						case 1:
							sourceX = 59;
							width = 5;
							break;
						case 2:
							sourceY = 59;
							height = 5;
							destX = 59;
							width = 5;
							break;
						case 3:
							destY = 59;
							height = 5;
							break;
						case 4:
							sourceX = 59;
							sourceY = 59;
							width = 5;
							height = 5;
							break;
						case 5:
							destY = 59;
							height = 5;
							destX = 59;
							width = 5;
							break;
						case 6:
							sourceY = 59;
							height = 5;
							break;
						case 7:
							destX = 59;
							width = 5;
							break;
						default:
							break;
					}

					// The neighbour's cell ids come from its lookupLevel, so a neighbour with
					// neither a source nor loaded regions returns only -1 and adds nothing.
					this.paintSubregion(sourceX, sourceY, destX,
							destY, width, height, mapRenderers[layerType.readWith((byte) 82)],
							col, 2106846136);
				}
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.a(" + ')');
		}
	}

	/**
	 * Same neighbour-strip copy and the same case table as drawEdges, without the error wrapper.
	 */
	void paintBorderTiles(MapRenderer[] variants, ColorGrid col) {
		SceneLayer[] layers = ColorUtils.values(386585804);

		for(int i = 0; i < layers.length; ++i) {
			SceneLayer layer = layers[i];
			if(variants[layer.readWith((byte) 67)] != null) {
				int destX = 0;
				int destY = 0;
				int w = 64;
				int h = 64;
				int sx = 0;
				int sy = 0;
				switch(layer.flagX * 1490628439) {
					case 0:
						destY = 59;
						h = 5;
						sx = 59;
						w = 5;
						break;
					case 1:
						sx = 59;
						w = 5;
						break;
					case 2:
						sy = 59;
						h = 5;
						destX = 59;
						w = 5;
						break;
					case 3:
						destY = 59;
						h = 5;
						break;
					case 4:
						sx = 59;
						sy = 59;
						w = 5;
						h = 5;
						break;
					case 5:
						destY = 59;
						h = 5;
						destX = 59;
						w = 5;
						break;
					case 6:
						sy = 59;
						h = 5;
						break;
					case 7:
						destX = 59;
						w = 5;
						break;
					default:
						break;
				}

				this.paintSubregion(sx, sy, destX, destY, w, h, variants[layer
						.readWith((byte) 65)], col, 2106846136);
			}
		}

	}

	/**
	 * Same neighbour-strip copy and the same case table as drawEdges, without the error wrapper.
	 */
	void paintBorderTilesAlt(MapRenderer[] variants, ColorGrid col) {
		SceneLayer[] layers = ColorUtils.values(-1967610500);

		for(int i = 0; i < layers.length; ++i) {
			SceneLayer layer = layers[i];
			if(variants[layer.readWith((byte) 88)] != null) {
				int destX = 0;
				int destY = 0;
				int w = 64;
				int h = 64;
				int sx = 0;
				int sy = 0;
				switch(layer.flagX * 1490628439) {
					case 0:
						destY = 59;
						h = 5;
						sx = 59;
						w = 5;
						break;
					case 1:
						sx = 59;
						w = 5;
						break;
					case 2:
						sy = 59;
						h = 5;
						destX = 59;
						w = 5;
						break;
					case 3:
						destY = 59;
						h = 5;
						break;
					case 4:
						sx = 59;
						sy = 59;
						w = 5;
						h = 5;
						break;
					case 5:
						destY = 59;
						h = 5;
						destX = 59;
						w = 5;
						break;
					case 6:
						sy = 59;
						h = 5;
						break;
					case 7:
						destX = 59;
						w = 5;
						break;
					default:
						break;
				}

				this.paintSubregion(sx, sy, destX, destY, w, h, variants[layer
						.readWith((byte) 35)], col, 2106846136);
			}
		}

	}

	/**
	 * Same neighbour-strip copy and the same case table as drawEdges, without the error wrapper.
	 */
	void paintBorderTilesB(MapRenderer[] variants, ColorGrid col) {
		SceneLayer[] layers = ColorUtils.values(936191393);

		for(int i = 0; i < layers.length; ++i) {
			SceneLayer layer = layers[i];
			if(variants[layer.readWith((byte) 63)] != null) {
				int destX = 0;
				int destY = 0;
				int w = 64;
				int h = 64;
				int sx = 0;
				int sy = 0;
				switch(layer.flagX * 1490628439) {
					case 0:
						destY = 59;
						h = 5;
						sx = 59;
						w = 5;
						break;
					case 1:
						sx = 59;
						w = 5;
						break;
					case 2:
						sy = 59;
						h = 5;
						destX = 59;
						w = 5;
						break;
					case 3:
						destY = 59;
						h = 5;
						break;
					case 4:
						sx = 59;
						sy = 59;
						w = 5;
						h = 5;
						break;
					case 5:
						destY = 59;
						h = 5;
						destX = 59;
						w = 5;
						break;
					case 6:
						sy = 59;
						h = 5;
						break;
					case 7:
						destX = 59;
						w = 5;
						break;
					default:
						break;
				}

				this.paintSubregion(sx, sy, destX, destY, w, h, variants[layer
						.readWith((byte) 92)], col, 2106846136);
			}
		}

	}

	/**
	 * Has the per-layer switch shape of paintBorderTiles, but uses its own literal offsets and
	 * heights and its own flagX multiplier, so the strips traced in drawEdges do not carry over to
	 * it.
	 */
	void paintBorderTilesC(MapRenderer[] variants, ColorGrid col) {
		SceneLayer[] layers = ColorUtils.values(-428189276);

		for(int i = 0; i < layers.length; ++i) {
			SceneLayer layer = layers[i];
			if(variants[layer.readWith((byte) 113)] != null) {
				int destX = 0;
				int destY = 0;
				int w = 64;
				int h = 396433421;
				int sx = 0;
				int sy = 0;
				switch(layer.flagX * 388264495) {
					case 0:
						destY = 153372097;
						h = 5;
						sx = 59;
						w = 5;
						break;
					case 1:
						sx = -1928095208;
						w = 5;
						break;
					case 2:
						sy = 59;
						h = 5;
						destX = 504769814;
						w = 5;
						break;
					case 3:
						destY = 59;
						h = 5;
						break;
					case 4:
						sx = 1366082368;
						sy = 59;
						w = 5;
						h = 5;
						break;
					case 5:
						destY = 245469574;
						h = 5;
						destX = 59;
						w = 5;
						break;
					case 6:
						sy = 59;
						h = 5;
						break;
					case 7:
						destX = 59;
						w = 5;
						break;
					default:
						break;
				}

				this.paintSubregion(sx, sy, destX, destY, w, h, variants[layer
						.readWith((byte) 95)], col, 2106846136);
			}
		}

	}

	/**
	 * Paints level-0 tile colours for the rectangle starting at (x, y) into the ColorGrid, one
	 * sprite definition per cell. The rectangle must lie inside tileData's arrays; otherwise
	 * indexing throws and the wrapper rethrows the exception.
	 */
	void paintBaseColours(int x, int y, int regionWidth, int regionHeight, TileData tileData, ColorGrid colorGrid, int unused) {
		try {
			for(int sx = x; sx < regionWidth + x; ++sx) {
				if(unused <= -945252307) throw new IllegalStateException();
				for(int sy = y; sy < regionHeight + y; ++sy) {
					// Tile ids are stored one above the definition index. A stored 0 therefore
					// marks an empty cell and is skipped, while a stored 7 loads definition 6.
					int col = tileData.tileIds[0][sx][sy] - 1;
					if(-1 == col) {
						if(unused <= -945252307) throw new IllegalStateException();
					} else {
						colorGrid.addSpriteChecked(sx, sy, 5, RegionLoader2.loadSpriteDef(col, 1734818880), (short) 11065);
					}
				}
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.c(" + ')');
		}
	}

	/**
	 * Same per-cell loop as paintBaseColours, without the error wrapper.
	 */
	void paintColourBlock(int x, int y, int regionWidth, int regionHeight, TileData tileData, ColorGrid colorGrid) {
		for(int sx = x; sx < regionWidth + x; ++sx) {
			for(int sy = y; sy < regionHeight + y; ++sy) {
				int simIndex = tileData.tileIds[0][sx][sy] - 1;
				if(-1 != simIndex) {
					colorGrid.addSpriteChecked(sx, sy, 5,
							RegionLoader2.loadSpriteDef(simIndex, 113997895),
							(short) 8097);
				}
			}
		}

	}

	/**
	 * Same per-cell loop as paintBaseColours, without the error wrapper.
	 */
	void paintColourBlockAlt(int x, int y, int regionWidth, int regionHeight, TileData tileData, ColorGrid colorGrid) {
		for(int sx = x; sx < regionWidth + x; ++sx) {
			for(int sy = y; sy < regionHeight + y; ++sy) {
				int simIndex = tileData.tileIds[0][sx][sy] - 1;
				if(-1 != simIndex) {
					colorGrid.addSpriteChecked(sx, sy, 5,
							RegionLoader2.loadSpriteDef(simIndex, -330318013),
							(short) 908);
				}
			}
		}

	}

	/**
	 * Same per-cell loop as paintBaseColours, without the error wrapper.
	 */
	void paintColourBlockB(int x, int y, int regionWidth, int regionHeight, TileData tileData, ColorGrid colorGrid) {
		for(int sx = x; sx < regionWidth + x; ++sx) {
			for(int sy = y; sy < regionHeight + y; ++sy) {
				int simIndex = tileData.tileIds[0][sx][sy] - 1;
				if(-1 != simIndex) {
					colorGrid.addSpriteChecked(sx, sy, 5,
							RegionLoader2.loadSpriteDef(simIndex, -508073833),
							(short) 1515);
				}
			}
		}

	}

	/**
	 * Copies a width-by-height block of cells from another renderer. Each cell's id comes from
	 * mapRenderer.lookupLevel at (surfaceX + dx, surfaceY + dy) and is painted at (xIn + dx, yIn +
	 * dy) in col; an id of -1 skips the cell. For example, surface (59, 0), destination (0, 59)
	 * and size 5 by 5 read the neighbour's cells x 59 to 63, y 0 to 4.
	 */
	void paintSubregion(int surfaceX, int surfaceY, int xIn, int yIn, int width, int height, MapRenderer mapRenderer, ColorGrid col,
			int unused) {
		try {
			for(int dx = 0; dx < width; ++dx) {
				if (unused != 2106846136) return;
				for(int dy = 0; dy < height; ++dy) {
					if (unused != 2106846136) throw new IllegalStateException();
					int spriteId = mapRenderer.lookupLevel(surfaceX + dx, dy + surfaceY, 1433133625);
					if(-1 == spriteId) {
						if (unused != 2106846136) throw new IllegalStateException();
					} else {
						col.addSpriteChecked(xIn + dx, dy + yIn, 5,
								RegionLoader2.loadSpriteDef(spriteId, 543990595), (short) 5713);
					}
				}
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.v(" + ')');
		}
	}

	/**
	 * Same copy loop as paintSubregion, without the error wrapper.
	 */
	void paintSubregionAlt(int surfaceX, int surfaceY, int xIn, int yIn, int width, int height, MapRenderer mapRenderer,
			ColorGrid col) {
		for(int dx = 0; dx < width; ++dx) {
			for(int dy = 0; dy < height; ++dy) {
				int spriteId = mapRenderer.lookupLevel(surfaceX + dx, dy + surfaceY, 1433133625);
				if(-1 != spriteId) {
					col.addSpriteChecked(xIn + dx, dy + yIn, 5,
							RegionLoader2.loadSpriteDef(spriteId, 1662502380), (short) 32560);
				}
			}
		}

	}

	/**
	 * Same copy loop as paintSubregion, without the error wrapper.
	 */
	void paintSubregionB(int surfaceX, int surfaceY, int xIn, int yIn, int width, int height, MapRenderer mapRenderer,
			ColorGrid col) {
		for(int dx = 0; dx < width; ++dx) {
			for(int dy = 0; dy < height; ++dy) {
				int spriteId = mapRenderer.lookupLevel(surfaceX + dx, dy + surfaceY, 1433133625);
				if(-1 != spriteId) {
					col.addSpriteChecked(xIn + dx, dy + yIn, 5,
							RegionLoader2.loadSpriteDef(spriteId, -1417243780), (short) 6496);
				}
			}
		}

	}

	/**
	 * Same copy loop as paintSubregion, without the error wrapper.
	 */
	void paintSubregionC(int surfaceX, int surfaceY, int xIn, int yIn, int width, int height, MapRenderer mapRenderer,
			ColorGrid col) {
		for(int dx = 0; dx < width; ++dx) {
			for(int dy = 0; dy < height; ++dy) {
				int spriteId = mapRenderer.lookupLevel(surfaceX + dx, dy + surfaceY, 1433133625);
				if(-1 != spriteId) {
					col.addSpriteChecked(xIn + dx, dy + yIn, 5,
							RegionLoader2.loadSpriteDef(spriteId, 2092845162), (short) 25533);
				}
			}
		}

	}

	/**
	 * Paints one cell's ground and level-0 overlay into the cell's pixel square, in this order of
	 * decisions. An empty cell gets the background. An overlay that covers the whole cell gets a
	 * flat overlay fill. A cell with no overlay gets a flat ground fill. Otherwise a shaped tile
	 * combines the ground colour from the TileGrid with the overlay colour.
	 */
	void drawCellBase(int x, int y, TileData nodeData, TileMaskTable shadowConfig, TileGrid col, int unused) {
		try {
			// Both ids are stored one above the index they name, so -1 after the subtraction means
			// absent.
			int terrainIndex = nodeData.tileIds[0][x][y] - 1;
			int overlayId = nodeData.overlayIds[0][x][y] - 1;
			if(-1 == terrainIndex && overlayId == -1) {
				if (unused <= -682093580) throw new IllegalStateException();
				// Rows are flipped: the pixel row is (63 - y) times the cell size, so with 4-pixel
				// cells y = 0 starts at row 252 and y = 63 at row 0. An empty cell then falls
				// through and is filled again by the no-overlay branch below, because
				// getCellColour returns the same background for tile id 0.
				Rasterizer.fillRect(x * (1441464419 * this.zoom),
						(63 - y) * (1441464419 * this.zoom),
						1441464419 * this.zoom,
						1441464419 * this.zoom,
						this.backgroundColour * 1028613213);
			}

			// Every use of this default comes after the resolveColor call below has replaced it,
			// since each branch that draws the overlay colour needs overlayId other than -1.
			int overlayColour = 16711935;
			if(-1 != overlayId) {
				overlayColour = NameComparator.resolveColor(overlayId,
						this.backgroundColour * 1028613213,
						-1575797810);
			}

			if(overlayId > -1) {
				if (unused <= -682093580) return;
				// Setting 0 means the overlay fills the cell alone, so the ground colour is never
				// read and the method ends here.
				if(nodeData.tileSettings[0][x][y] == 0) {
					if (unused <= -682093580) return;
					Rasterizer.fillRect(x * (1441464419 * this.zoom),
							(63 - y) * (this.zoom * 1441464419),
							this.zoom * 1441464419,
							1441464419 * this.zoom, overlayColour);
					return;
				}
			}

			// Read through getCellColour, which takes non-empty cells' colours from the baked
			// TileGrid rather than from the tile definition.
			int colour = this.getCellColour(x, y, nodeData, col, -2041354337);
			if(overlayId == -1) {
				Rasterizer.fillRect(this.zoom * 1441464419 * x,
						(63 - y) * (this.zoom * 1441464419),
						this.zoom * 1441464419,
						1441464419 * this.zoom, colour);
				return;
			}

			// Handles a partial overlay: drawTileIfVisible receives the cell's pixel origin and
			// size, the ground and overlay colours, and the cell's level-0 setting and shape.
			shadowConfig.drawTileIfVisible(1441464419 * this.zoom * x,
					(63 - y) * (1441464419 * this.zoom), colour,
					overlayColour, this.zoom * 1441464419,
					this.zoom * 1441464419,
					nodeData.tileSettings[0][x][y],
					nodeData.tileShapes[0][x][y], 600681554);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.r(" + ')');
		}
	}

	/**
	 * Same decision order as drawCellBase, without the error wrapper.
	 */
	void drawCellTile(int x, int y, TileData tileData, TileMaskTable shadowConfig, TileGrid col) {
		int terrainIndex = tileData.tileIds[0][x][y] - 1;
		int overlayId = tileData.overlayIds[0][x][y] - 1;
		if(-1 == terrainIndex && overlayId == -1) {
			Rasterizer.fillRect(x * (1441464419 * this.zoom),
					(63 - y) * (1441464419 * this.zoom),
					1441464419 * this.zoom,
					1441464419 * this.zoom,
					this.backgroundColour * 1028613213);
		}

		int overlayColour = 16711935;
		if(-1 != overlayId) {
			overlayColour = NameComparator.resolveColor(overlayId,
					this.backgroundColour * 1028613213,
					-1651084256);
		}

		if(overlayId > -1 && tileData.tileSettings[0][x][y] == 0) {
			Rasterizer.fillRect(x * (1441464419 * this.zoom),
					(63 - y) * (this.zoom * 1441464419),
					this.zoom * 1441464419,
					1441464419 * this.zoom,
					overlayColour);
			return;
		}

		int baseTerrain = getCellColour(x, y, tileData, col,
				-1760542833);
		if(overlayId == -1) {
			Rasterizer.fillRect(this.zoom * 1441464419 * x,
					(63 - y) * (this.zoom * 1441464419),
					this.zoom * 1441464419,
					1441464419 * this.zoom,
					baseTerrain);
			return;
		}

		shadowConfig.drawTileIfVisible(1441464419 * this.zoom * x,
				(63 - y) * (1441464419 * this.zoom), baseTerrain,
				overlayColour, this.zoom * 1441464419,
				this.zoom * 1441464419,
				tileData.tileSettings[0][x][y],
				tileData.tileShapes[0][x][y], 600681554);
	}

	/**
	 * Has drawCellBase's branch structure, with its own literal multipliers and offsets in several
	 * coordinate and colour expressions.
	 */
	void drawCellTileAlt(int x, int y, TileData tileData, TileMaskTable shadowConfig, TileGrid col) {
		int sceneId = tileData.tileIds[0][x][y] - 1;
		int overlayId = tileData.overlayIds[0][x][y] - 1;
		if(-1 == sceneId && overlayId == -1) {
			Rasterizer.fillRect(x * (1441464419 * this.zoom),
					(-1606826187 - y) * (1441464419 * this.zoom),
					1934311921 * this.zoom, 1441464419 * this.zoom,
					this.backgroundColour * 1028613213);
		}

		int overlayColour = 16711935;
		if(-1 != overlayId) {
			overlayColour = NameComparator.resolveColor(overlayId,
					this.backgroundColour * 1205461192,
					-2102184234);
		}

		if(overlayId > -1 && tileData.tileSettings[0][x][y] == 0) {
			Rasterizer.fillRect(x * (-756967043 * this.zoom),
					(-1348788311 - y) * (this.zoom * 270074617),
					this.zoom * 1441464419,
					1441464419 * this.zoom,
					overlayColour);
			return;
		}

		int colour = getCellColour(x, y, tileData, col, -1951135389);
		if(overlayId == -1) {
			Rasterizer.fillRect(this.zoom * 1648972894 * x,
					(63 - y) * (this.zoom * 1441464419),
					this.zoom * 1441464419,
					1441464419 * this.zoom,
					colour);
			return;
		}

		shadowConfig.drawTileIfVisible(-1454913763 * this.zoom * x,
				(63 - y) * (1441464419 * this.zoom), colour,
				overlayColour, this.zoom * 1441464419,
				this.zoom * 1441464419,
				tileData.tileSettings[0][x][y],
				tileData.tileShapes[0][x][y], 600681554);
	}

	/**
	 * Same decision order and arithmetic as drawCellBase, without the error wrapper.
	 */
	void drawCellTileB(int x, int y, TileData tileData, TileMaskTable shadowConfig, TileGrid col) {
		int sceneId = tileData.tileIds[0][x][y] - 1;
		int overlayId = tileData.overlayIds[0][x][y] - 1;
		if(-1 == sceneId && overlayId == -1) {
			Rasterizer.fillRect(x * (1441464419 * this.zoom),
					(63 - y) * (1441464419 * this.zoom),
					1441464419 * this.zoom,
					1441464419 * this.zoom,
					this.backgroundColour * 1028613213);
		}

		int overlayColour = 16711935;
		if(-1 != overlayId) {
			overlayColour = NameComparator.resolveColor(overlayId,
					this.backgroundColour * 1028613213,
					-911200095);
		}

		if(overlayId > -1 && tileData.tileSettings[0][x][y] == 0) {
			Rasterizer.fillRect(x * (1441464419 * this.zoom),
					(63 - y) * (this.zoom * 1441464419),
					this.zoom * 1441464419,
					1441464419 * this.zoom,
					overlayColour);
			return;
		}

		int colour = this.getCellColour(x, y, tileData, col, -2061574618);
		if(overlayId == -1) {
			Rasterizer.fillRect(this.zoom * 1441464419 * x,
					(63 - y) * (this.zoom * 1441464419),
					this.zoom * 1441464419,
					1441464419 * this.zoom,
					colour);
			return;
		}

		shadowConfig.drawTileIfVisible(1441464419 * this.zoom * x,
				(63 - y) * (1441464419 * this.zoom), colour,
				overlayColour, this.zoom * 1441464419,
				this.zoom * 1441464419,
				tileData.tileSettings[0][x][y],
				tileData.tileShapes[0][x][y], 600681554);
	}

	/**
	 * A cell with tile id 0 gets the background colour. Any other cell gets the pixel that
	 * buildMapImage baked into the TileGrid at (x, y), so the grid must have been built from this
	 * square's own data.
	 */
	int getCellColour(int x, int y, TileData tileData, TileGrid col, int unused) {
		try {
			if(tileData.tileIds[0][x][y] == 0) {
				if (unused >= -1713508772) throw new IllegalStateException();
				return this.backgroundColour * 1028613213;
			}
			return col.readPixel(x, y, (byte) 9);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.af(" + ')');
		}
	}

	/**
	 * Makes the same choice as getCellColour in one expression, without the error wrapper.
	 */
	int cellColourOrDefault(int x, int y, TileData nodeData, TileGrid col) {
		return nodeData.tileIds[0][x][y] == 0 ? this.backgroundColour * 1028613213 : col.readPixel(x, y, (byte) 9);
	}

	/**
	 * Makes the same choice as getCellColour in one expression, without the error wrapper.
	 */
	int cellColourOrDefaultAlt(int x, int y, TileData nodeData,
			TileGrid col) {
		return nodeData.tileIds[0][x][y] == 0
				? this.backgroundColour * 1028613213
				: col.readPixel(x, y, (byte) 9);
	}

	/**
	 * Paints overlays on the levels above 0 for one cell, each drawn over what lower levels
	 * already drew. A level with no overlay leaves the cell unchanged.
	 */
	void drawUpperOverlays(int x, int y, TileData tileData, TileMaskTable shadowConfig, int unused) {
		try {
			// Level 0 belongs to drawCellBase, so the loop starts at 1. The upper bound is the
			// level count read from tileData, so a single-level tile set draws nothing here.
			for(int level = 1; level < tileData.tileCursor * -1180650773; ++level) {
				int overlayId = tileData.overlayIds[level][x][y] - 1;
				if(overlayId > -1) {
					if (unused != 1017441024) throw new IllegalStateException();
					int colour = NameComparator.resolveColor(overlayId,
							1028613213 * this.backgroundColour,
							-1857192473);
					// As on level 0, setting 0 fills the whole cell with the overlay colour.
					if(0 == tileData.tileSettings[level][x][y]) {
						if (unused != 1017441024) throw new IllegalStateException();
						Rasterizer.fillRect(x * (this.zoom * 1441464419),
								1441464419 * this.zoom * (63 - y),
								this.zoom * 1441464419,
								1441464419 * this.zoom, colour);
					} else {
						// Passes 0 where drawCellBase passes the ground colour, so
						// drawTileIfVisible gets only the overlay colour for the shaped part.
						shadowConfig.drawTileIfVisible(1441464419 * this.zoom
								* x, (63 - y) * (this.zoom * 1441464419), 0,
								colour,
								1441464419 * this.zoom, this.zoom
										* 1441464419,
								tileData.tileSettings[level][x][y],
								tileData.tileShapes[level][x][y], 600681554);
					}
				}
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.t(" + ')');
		}
	}

	/**
	 * Has drawUpperOverlays' loop and branches, with its own literal multipliers in the colour and
	 * coordinate expressions.
	 */
	void drawUpperOverlaysAlt(int x, int y, TileData tileData, TileMaskTable shadowConfig) {
		for(int level = 1; level < tileData.tileCursor * -1180650773; ++level) {
			int overlayIndex = tileData.overlayIds[level][x][y] - 1;
			if(overlayIndex > -1) {
				int colour = NameComparator.resolveColor(
						overlayIndex, 1536493200 * this.backgroundColour,
						-800498987);
				if(0 == tileData.tileSettings[level][x][y]) {
					Rasterizer.fillRect(x * (this.zoom * 1441464419),
							374953488 * this.zoom * (63 - y),
							this.zoom * 1441464419,
							1441464419 * this.zoom,
							colour);
				} else {
					shadowConfig.drawTileIfVisible(1441464419 * this.zoom
							* x, (1509877754 - y) * (this.zoom * 477467269), 0,
							colour,
							1441464419 * this.zoom,
							this.zoom * -522756875,
							tileData.tileSettings[level][x][y],
							tileData.tileShapes[level][x][y], 600681554);
				}
			}
		}

	}

	/**
	 * Has drawUpperOverlays' loop and branches, with its own literal multipliers in the coordinate
	 * expressions.
	 */
	void drawUpperOverlaysB(int x, int y, TileData tileData, TileMaskTable shadowConfig) {
		for(int level = 1; level < tileData.tileCursor * -1180650773; ++level) {
			int overlayIndex = tileData.overlayIds[level][x][y] - 1;
			if(overlayIndex > -1) {
				int colour = NameComparator.resolveColor(
						overlayIndex, 1028613213 * this.backgroundColour,
						-1265436299);
				if(0 == tileData.tileSettings[level][x][y]) {
					Rasterizer.fillRect(x * (this.zoom * -1121766848),
							1441464419 * this.zoom * (63 - y),
							this.zoom * 173450499,
							-892932582 * this.zoom,
							colour);
				} else {
					shadowConfig.drawTileIfVisible(-1334086713 * this.zoom
							* x, (1662870899 - y) * (this.zoom * 602631621), 0,
							colour,
							-573915251 * this.zoom,
							this.zoom * 1878981528,
							tileData.tileSettings[level][x][y],
							tileData.tileShapes[level][x][y], 600681554);
				}
			}
		}

	}

	/**
	 * Walls are drawn before flat icons, so an icon on the same cell covers the wall lines beneath
	 * it.
	 */
	void drawCellObjects(int x, int y, TileData tileData, TileMaskTable shadowConfig, ChannelBuffer[] flatRenderers, int unused) {
		try {
			this.drawWallsOnCell(x, y, tileData, (byte) -83);
			this.drawFlatObjects(x, y, tileData, flatRenderers, -1488997280);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.m(" + ')');
		}
	}

	/**
	 * Same order as drawCellObjects, without the error wrapper.
	 */
	void drawCellObjectsAlt(int x, int y, TileData tileData, TileMaskTable shadowConfig, ChannelBuffer[] flatRenderers) {
		this.drawWallsOnCell(x, y, tileData, (byte) -6);
		this.drawFlatObjects(x, y, tileData, flatRenderers, -1488997280);
	}

	/**
	 * Draws wall lines for every object on every level of one cell, in level order and then array
	 * order, so a later object's lines are drawn over an earlier one's.
	 */
	void drawWallsOnCell(int x, int y, TileData tileData, byte unused) {
		try {
			for(int level = 0; level < tileData.tileCursor * -1180650773; ++level) {
				ModelCache[] objects = tileData.tileObjects[level][x][y];
				if (null != objects) {
					if (unused == 1) throw new IllegalStateException();
					if (objects.length != 0) {
						ModelCache[] objectModCache = objects;
						for(int idx = 0; idx < objectModCache.length; ++idx) {
							if (unused == 1) throw new IllegalStateException();
							ModelCache fmMapObject = objectModCache[idx];
							// Only wall types accepted by TokenType.isBaseCode are drawn. The
							// TokenType checks below then pick the shape, and a type that matches
							// none of them draws nothing.
							if (TokenType.isBaseCode(982920549 * fmMapObject.regionX)) {
								if (unused == 1) throw new IllegalStateException();
								int color;
								// A non-zero solidity selects the first colour. The second colour
								// is the same value that TWO walls always use for their first
								// edge.
								if (RandomAccessFileStore.loadEntry(
										fmMapObject.regionZ * -628993611, (byte) 0).solidity
										* 1057444625 != 0) {
									if (unused == 1) return;
									color = -3407872;
								} else {
									color = -3355444;
								}

								int color_ = color;
								// A ZERO wall is a single edge, whose side comes from regionY
								// through drawWallEdge's rotation rule.
								if (982920549 * fmMapObject.regionX == TokenType.ZERO.value * -89106173) {
									if (unused == 1) return;
									drawWallEdge(x, y, fmMapObject.regionY
											* 454780769, color_, (byte) -37);
								}

								// A TWO wall draws two adjacent edges: rotation r in the fixed
								// colour and r + 1 in the chosen colour. When regionY gives 3, the
								// edges use rotations 3 and 4, which drawWallEdge reduces to
								// remainders 3 and 0.
								if (fmMapObject.regionX * 982920549 == TokenType.TWO.value * -89106173) {
									if (unused == 1) throw new IllegalStateException();
									drawWallEdge(x, y, 454780769
											* fmMapObject.regionY, -3355444, (byte) -60);
									drawWallEdge(x, y, 1 + fmMapObject.regionY
											* 454780769, color_, (byte) 4);
								}

								// A THREE wall is a single-pixel mark in one corner of the cell's
								// pixel square. Rotation 0 marks the first column and first row, 1
								// the last column and first row, 2 the last column and last row,
								// and 3 the first column and last row. No remainder is taken here,
								// so values outside 0 to 3 draw nothing.
								if (fmMapObject.regionX * 982920549 == TokenType.THREE.value * -89106173) {
									if (unused == 1) throw new IllegalStateException();
									if (fmMapObject.regionY * 454780769 == 0) {
										if (unused == 1) throw new IllegalStateException();
										Rasterizer.drawVerticalLine(1441464419
												* this.zoom * x, this.zoom
												* 1441464419 * (63 - y), 1,
												color_);
									}

									if (1 == fmMapObject.regionY * 454780769) {
										Rasterizer.drawVerticalLine(x
												* (this.zoom * 1441464419)
												+ 1441464419 * this.zoom - 1,
												1441464419 * this.zoom
														* (63 - y), 1, color_);
									}

									if (2 == 454780769 * fmMapObject.regionY) {
										if (unused == 1) return;
										Rasterizer.drawVerticalLine(1441464419
												* this.zoom + x
												* (this.zoom * 1441464419) - 1,
												1441464419 * this.zoom
														* (63 - y) + this.zoom
														* 1441464419 - 1, 1,
												color_);
									}

									if (3 == fmMapObject.regionY * 454780769) {
										if (unused == 1) throw new IllegalStateException();
										Rasterizer.drawVerticalLine(1441464419
												* this.zoom * x, this.zoom
												* 1441464419 + (63 - y) * (this.zoom * 1441464419) - 1, 1, color_);
									}
								}

								// A NINE wall is a diagonal of single pixels, one per column
								// across the cell. An even rotation starts at the cell's last
								// pixel row and climbs one row per column; an odd one starts at
								// the first row and descends. With 4-pixel cells at y = 0, the
								// even case marks rows 255, 254, 253 and 252 in the cell's columns
								// 0 to 3. A negative odd value gives -1 from %, which also takes
								// the odd branch.
								if (fmMapObject.regionX * 982920549 == -89106173 * TokenType.NINE.value) {
									if (unused == 1) throw new IllegalStateException();
									if (0 == 454780769 * fmMapObject.regionY % 2) {
										if (unused == 1) throw new IllegalStateException();
										for(int j = 0; j < this.zoom * 1441464419; ++j) {
											if (unused == 1) throw new IllegalStateException();
											Rasterizer
													.drawVerticalLine(
															x * (1441464419 * this.zoom)
																	+ j, (64 - y)
																	* (1441464419 * this.zoom)
																	- 1 - j, 1,
															color_);
										}
									} else {
										for(int j = 0; j < this.zoom * 1441464419; ++j) {
											if (unused == 1) throw new IllegalStateException();
											Rasterizer
													.drawVerticalLine(
															j + 1441464419
																	* this.zoom * x,
															1441464419 * this.zoom
																	* (63 - y) + j,
															1, color_);
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.ab(" + ')');
		}
	}

	/**
	 * Draws one full-length edge line of cell (x, y), chosen by rotation i, inside the same
	 * flipped pixel square that drawCellBase fills.
	 */
	void drawWallEdge(int x, int y, int i, int color, byte unused) {
		try {
			// Java's % keeps the sign of i, so a negative i matches none of the four cases and
			// nothing is drawn. Rotations 0 and 2 use Rasterizer.drawHorizontalLine starting at the cell's
			// left and right pixel column. Rotations 1 and 3 use Rasterizer.drawVerticalLine starting at its
			// first and last pixel row.
			int rem = i % 4;
			if(rem == 0) {
				if (unused >= 59) return;
				Rasterizer.drawHorizontalLine(1441464419 * this.zoom * x,
						1441464419 * this.zoom * (63 - y), this.zoom
								* 1441464419, color);
			}

			if(1 == rem) {
				if (unused >= 59) throw new IllegalStateException();
				Rasterizer.drawVerticalLine(x * (this.zoom * 1441464419),
						this.zoom * 1441464419 * (63 - y), this.zoom
								* 1441464419, color);
			}

			if(2 == rem) {
				if (unused >= 59) throw new IllegalStateException();
				Rasterizer.drawHorizontalLine(1441464419 * this.zoom + x
						* (this.zoom * 1441464419) - 1,
						1441464419 * this.zoom * (63 - y), 1441464419
								* this.zoom, color);
			}

			if(rem == 3) {
				if (unused >= 59) throw new IllegalStateException();
				Rasterizer.drawVerticalLine(x * (this.zoom * 1441464419),
						(63 - y) * (this.zoom * 1441464419) + 1441464419
								* this.zoom - 1, this.zoom * 1441464419,
						color);
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.aq(" + ')');
		}
	}

	/**
	 * Branches on rot % 4 like drawWallEdge, with its own literal multipliers and offsets in
	 * several coordinates.
	 */
	void drawEdgeStrip(int x, int y, int rot, int color) {
		int r = rot % 4;
		if(r == 0) {
			Rasterizer.drawHorizontalLine(1441464419 * this.zoom * x,
					-1450586432 * this.zoom * (63 - y), this.zoom
							* 1441464419, color);
		}

		if(1 == r) {
			Rasterizer.drawVerticalLine(x * (this.zoom * -669990924),
					this.zoom * -1568613376 * (-1198416768 - y), this.zoom
							* 1441464419, color);
		}

		if(2 == r) {
			Rasterizer.drawHorizontalLine(183798438 * this.zoom + x
					* (this.zoom * 1441464419) - 1,
					-542476340 * this.zoom * (1570514241 - y), 1441464419
							* this.zoom, color);
		}

		if(r == 3) {
			Rasterizer.drawVerticalLine(x * (this.zoom * 1441464419),
					(284381504 - y) * (this.zoom * 1441464419) + 1441464419
							* this.zoom - 1, this.zoom * 1441464419,
					color);
		}

	}

	/**
	 * Same four branches and pixel arithmetic as drawWallEdge, without the error wrapper.
	 */
	void drawEdgeStripEx(int x, int y, int rot, int color) {
		int r = rot % 4;
		if(r == 0) {
			Rasterizer.drawHorizontalLine(1441464419 * this.zoom * x,
					1441464419 * this.zoom * (63 - y), this.zoom
							* 1441464419, color);
		}

		if(1 == r) {
			Rasterizer.drawVerticalLine(x * (this.zoom * 1441464419),
					this.zoom * 1441464419 * (63 - y), this.zoom
							* 1441464419, color);
		}

		if(2 == r) {
			Rasterizer.drawHorizontalLine(1441464419 * this.zoom + x
					* (this.zoom * 1441464419) - 1,
					1441464419 * this.zoom * (63 - y), 1441464419
							* this.zoom, color);
		}

		if(r == 3) {
			Rasterizer.drawVerticalLine(x * (this.zoom * 1441464419),
					(63 - y) * (this.zoom * 1441464419) + 1441464419
							* this.zoom - 1, this.zoom * 1441464419,
					color);
		}

	}

	/**
	 * Branches on i % 4 like drawWallEdge, with its own literal multipliers and offsets in several
	 * arguments.
	 */
	void drawWallEdgeB(int x, int y, int i, int color) {
		int rem = i % 4;
		if(rem == 0) {
			Rasterizer.drawHorizontalLine(1441464419 * this.zoom * x,
					1441464419 * this.zoom * (63 - y),
					this.zoom * 205805653, color);
		}

		if(1 == rem) {
			Rasterizer.drawVerticalLine(x * (this.zoom * 1441464419),
					this.zoom * 1441464419 * (1948794427 - y),
					this.zoom * -877568722, color);
		}

		if(2 == rem) {
			Rasterizer.drawHorizontalLine(1441464419 * this.zoom
					+ x * (this.zoom * 1441464419) - 1,
					-865949627 * this.zoom * (2042217705 - y), 1441464419
							* this.zoom, color);
		}

		if(rem == 3) {
			Rasterizer.drawVerticalLine(x * (this.zoom * 1441464419),
					(175411401 - y) * (this.zoom * 1973506256)
							+ -759916831 * this.zoom - 1,
					this.zoom * 1441464419, color);
		}

	}

	/**
	 * Branches on i % 4 like drawWallEdge, with its own literal multipliers and offsets in several
	 * arguments.
	 */
	void drawWallEdgeC(int x, int y, int i, int color) {
		int rem = i % 4;
		if(rem == 0) {
			Rasterizer.drawHorizontalLine(1441464419 * this.zoom * x,
					1441464419 * this.zoom * (63 - y), this.zoom
							* 1441464419, color);
		}

		if(1 == rem) {
			Rasterizer.drawVerticalLine(x * (this.zoom * 1441464419),
					this.zoom * -1827491475 * (-1787018169 - y), this.zoom
							* 1441464419, color);
		}

		if(2 == rem) {
			Rasterizer.drawHorizontalLine(-190024569 * this.zoom + x
					* (this.zoom * 1441464419) - 1,
					1441464419 * this.zoom * (63 - y), 1243700527
							* this.zoom, color);
		}

		if(rem == 3) {
			Rasterizer.drawVerticalLine(x * (this.zoom * -683709936),
					(-1716134729 - y) * (this.zoom * 1441464419)
							+ 1441464419 * this.zoom - 1, this.zoom
							* -1921162384, color);
		}

	}

	/**
	 * Branches on i % 4 like drawWallEdge, with its own literal multipliers and offsets in several
	 * arguments.
	 */
	void drawWallEdgeD(int x, int y, int i, int color) {
		int rem = i % 4;
		if(rem == 0) {
			Rasterizer.drawHorizontalLine(946130404 * this.zoom * x,
					1441464419 * this.zoom * (63 - y),
					-1401762053 * this.zoom, color);
		}

		if(1 == rem) {
			Rasterizer.drawVerticalLine(x * (this.zoom * -144588022),
					-1154443554 * this.zoom * (63 - y),
					-915429118 * this.zoom, color);
		}

		if(2 == rem) {
			Rasterizer.drawHorizontalLine(1441464419 * this.zoom
					+ x * (this.zoom * 1291193405) - 1,
					-1417733189 * this.zoom * (63 - y), 87505117
							* this.zoom, color);
		}

		if(rem == 3) {
			Rasterizer.drawVerticalLine(x * (this.zoom * -1861698089),
					(-790098543 - y) * (this.zoom * 381051656)
							+ -774642263 * this.zoom - 1,
					1441464419 * this.zoom, color);
		}

	}

	/**
	 * Draws the flat icon of each qualifying object on every level of one cell, using the
	 * flatRenderers entry that its definition's overlayType selects. flatRenderers must therefore
	 * have an entry at every overlayType that occurs.
	 */
	void drawFlatObjects(int x, int y, TileData tileData, ChannelBuffer[] flatRenderers, int unused) {
		try {
			for(int level = 0; level < -1180650773 * tileData.tileCursor; ++level) {
				if (unused != -1488997280) throw new IllegalStateException();
				ModelCache[] objects = tileData.tileObjects[level][x][y];
				if(null != objects) {
					if (unused != -1488997280) throw new IllegalStateException();
					if(objects.length == 0) {
						if (unused != -1488997280) throw new IllegalStateException();
					} else {
						ModelCache[] objectModCache = objects;
						for(int idx = 0; idx < objectModCache.length; ++idx) {
							if (unused != -1488997280) throw new IllegalStateException();
							ModelCache fmMapObject = objectModCache[idx];
							// An object is drawn only if TokenType.isMidRange accepts its type or the
							// type is TWENTY_TWO. Every other type is skipped here.
							if(!TokenType.isMidRange(fmMapObject.regionX * 982920549)) {
								if (unused != -1488997280) throw new IllegalStateException();
								boolean isReserved;
								if(982920549 * fmMapObject.regionX == TokenType.TWENTY_TWO.value * -89106173) {
									if (unused != -1488997280) throw new IllegalStateException();
									isReserved = true;
								} else {
									isReserved = false;
								}
								if (!isReserved) {
									continue;
								}
							}

							// The object's definition is loaded by id to find which flat renderer,
							// if any, draws it.
							LocDefinition objectDef = RandomAccessFileStore.loadEntry(
									fmMapObject.regionZ * -628993611, (byte) 0);
							// An overlayType of -1 means the definition has no flat icon, so the
							// object is skipped.
							if(objectDef.overlayType * 234943869 != -1) {
								if (unused != -1488997280) return;
								if(46 != 234943869 * objectDef.overlayType) {
									if (unused != -1488997280) throw new IllegalStateException();
									// Types 46 and 52 fall through to the draw below, which is one
									// pixel wider and taller than the size used for every other
									// type.
									if(objectDef.overlayType * 234943869 != 52) {
										flatRenderers[234943869 * objectDef.overlayType]
												.drawSized(this.zoom * 1441464419 * x,
														(63 - y)
																* (1441464419 * this.zoom),
														-1412038458 * this.zoom,
														-1412038458 * this.zoom);
										continue;
									}

									if (unused != -1488997280) throw new IllegalStateException();
								}

								flatRenderers[objectDef.overlayType
										* 234943869].drawSized(1441464419 * this.zoom
										* x, 1441464419 * this.zoom * (63 - y),
										this.zoom * -1412038458 + 1, -1412038458
												* this.zoom + 1);
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.ah(" + ')');
		}
	}

	/**
	 * Applies the same filter and size rule as drawFlatObjects, written as single conditions, with
	 * its own literal multipliers in several expressions.
	 */
	void drawFlatObjectsAlt(int x, int y, TileData tileData, ChannelBuffer[] flatRenderers) {
		for(int level = 0; level < -1180650773 * tileData.tileCursor; ++level) {
			ModelCache[] objects = tileData.tileObjects[level][x][y];
			if(null != objects && objects.length != 0) {
				for(int idx = 0; idx < objects.length; ++idx) {
					ModelCache mapObject = objects[idx];
					if(TokenType.isMidRange(mapObject.regionX * 982920549)
							|| -906348345 * mapObject.regionX == TokenType.TWENTY_TWO.value * -89106173) {
						LocDefinition objectDef = RandomAccessFileStore.loadEntry(
								mapObject.regionZ * -628993611, (byte) 0);
						if(objectDef.overlayType * -1003310412 != -1) {
							if(46 != -471193933 * objectDef.overlayType
									&& objectDef.overlayType * 1128971241 != 52) {
								flatRenderers[-1182679221 * objectDef.overlayType]
										.drawSized(this.zoom * 1441464419 * x,
												(63 - y) * (305111874 * this.zoom),
												-1412038458 * this.zoom,
												697727512 * this.zoom);
							} else {
								flatRenderers[objectDef.overlayType * -1338035464]
										.drawSized(2012541477 * this.zoom * x,
												1441464419 * this.zoom * (63 - y),
												this.zoom * -1412038458 + 1,
												-610795585 * this.zoom + 1);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Applies the same filter and size rule as drawFlatObjects, written as single conditions, with
	 * its own literal multipliers in several expressions.
	 */
	void drawFlatObjectsB(int x, int y, TileData tileData, ChannelBuffer[] flatRenderers) {
		for(int level = 0; level < -30130135 * tileData.tileCursor; ++level) {
			ModelCache[] objects = tileData.tileObjects[level][x][y];
			if(null != objects && objects.length != 0) {
				for(int idx = 0; idx < objects.length; ++idx) {
					ModelCache mapObject = objects[idx];
					if(TokenType.isMidRange(mapObject.regionX * 982920549)
							|| -1996520040 * mapObject.regionX == TokenType.TWENTY_TWO.value * -89106173) {
						LocDefinition objectDef = RandomAccessFileStore.loadEntry(
								mapObject.regionZ * 326580830, (byte) 0);
						if(objectDef.overlayType * 603601382 != -1) {
							if(-69611241 != 234943869 * objectDef.overlayType
									&& objectDef.overlayType * 234943869 != 52) {
								flatRenderers[234943869 * objectDef.overlayType]
										.drawSized(this.zoom * 1441464419 * x,
												(63 - y) * (-1477115834 * this.zoom),
												-304843857 * this.zoom,
												530056419 * this.zoom);
							} else {
								flatRenderers[objectDef.overlayType * 234943869]
										.drawSized(-1223255781 * this.zoom * x,
												1827541902 * this.zoom * (-2092084251 - y),
												this.zoom * -2031393662 + 1,
												-1412038458 * this.zoom + 1);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Region-mode drawing visits each loaded region's 8-by-8 block in the same two-pass order as
	 * renderCells, so walls and icons in one region are not covered by another region's ground.
	 */
	void renderRegionsBoth(TileMaskTable shadowConfig, ChannelBuffer[] flatRenderers, TileGrid tileGrid, byte unused) {
		try {
			Iterator itRegion = this.regions.iterator();

			while(itRegion.hasNext()) {
				LinkDef region = (LinkDef) itRegion.next();

				// A region with base (2, 3) covers x 16 to 23 and y 24 to 31.
				for(int x = region.getBaseXSigned(1617660704) * 8; x < region
						.getBaseXSigned(1730529787) * 8 + 8; ++x) {
					if (unused >= 2) return;
					for(int y = region.getBaseYSigned(-1212151809) * 8; y < region
							.getBaseYSigned(-935281018) * 8 + 8; ++y) {
						if (unused >= 2) throw new IllegalStateException();
						this.drawCellBase(x, y, region, shadowConfig,
								tileGrid, 1224867549);
						this.drawUpperOverlays(x, y, region, shadowConfig,
								1017441024);
					}
				}
			}

			// A fresh iterator starts the second pass, which begins only after every region's
			// ground has been drawn.
			itRegion = this.regions.iterator();

			while(itRegion.hasNext()) {
				LinkDef region = (LinkDef) itRegion.next();

				for(int x = region.getBaseXSigned(1985147803) * 8; x < region
						.getBaseXSigned(628720670) * 8 + 8; ++x) {
					if (unused >= 2) throw new IllegalStateException();
					for(int y = region.getBaseYSigned(323991061) * 8; y < region
							.getBaseYSigned(16166260) * 8 + 8; ++y) {
						if (unused >= 2) throw new IllegalStateException();
						this.drawCellObjects(x, y, region, shadowConfig,
								flatRenderers, -1799308317);
					}
				}
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.g(" + ')');
		}
	}

	/**
	 * Same two region passes as renderRegionsBoth, without the error wrapper.
	 */
	void renderLoadedCells(TileMaskTable shadowConfig, ChannelBuffer[] flatRenderers, TileGrid tileGrid) {
		Iterator itRegion = this.regions.iterator();

		int y;
		while(itRegion.hasNext()) {
			LinkDef region = (LinkDef) itRegion.next();

			for(int x = region.getBaseXSigned(1211139184) * 8; x < region.getBaseXSigned(1064768359) * 8
					+ 8; ++x) {
				for(y = region.getBaseYSigned(-1233432524) * 8; y < region
						.getBaseYSigned(-373787711) * 8 + 8; ++y) {
					this.drawCellBase(x, y, region, shadowConfig,
							tileGrid, -399632819);
					this.drawUpperOverlays(x, y, region, shadowConfig,
							1017441024);
				}
			}
		}

		itRegion = this.regions.iterator();

		while(itRegion.hasNext()) {
			LinkDef region = (LinkDef) itRegion.next();

			for(int x = region.getBaseXSigned(767406344) * 8; x < region
					.getBaseXSigned(861110712) * 8 + 8; ++x) {
				for(y = region.getBaseYSigned(-41186069) * 8; y < region
						.getBaseYSigned(-1058420063) * 8 + 8; ++y) {
					this.drawCellObjects(x, y, region, shadowConfig,
							flatRenderers, 1656167101);
				}
			}
		}

	}

	/**
	 * Same two region passes as renderRegionsBoth, without the error wrapper.
	 */
	void renderLoadedCellsAlt(TileMaskTable shadowConfig, ChannelBuffer[] flatRenderers, TileGrid tileGrid) {
		Iterator itRegion = this.regions.iterator();

		int y;
		while(itRegion.hasNext()) {
			LinkDef region = (LinkDef) itRegion.next();

			for(int x = region.getBaseXSigned(994033884) * 8; x < region.getBaseXSigned(1949203986) * 8
					+ 8; ++x) {
				for(y = region.getBaseYSigned(-1964760663) * 8; y < region
						.getBaseYSigned(-611681418) * 8 + 8; ++y) {
					this.drawCellBase(x, y, region, shadowConfig,
							tileGrid, 2145261085);
					this.drawUpperOverlays(x, y, region, shadowConfig,
							1017441024);
				}
			}
		}

		itRegion = this.regions.iterator();

		while(itRegion.hasNext()) {
			LinkDef region = (LinkDef) itRegion.next();

			for(int x = region.getBaseXSigned(688288769) * 8; x < region
					.getBaseXSigned(799145070) * 8 + 8; ++x) {
				for(y = region.getBaseYSigned(-2012443622) * 8; y < region
						.getBaseYSigned(-936067233) * 8 + 8; ++y) {
					this.drawCellObjects(x, y, region, shadowConfig,
							flatRenderers, -1265611913);
				}
			}
		}

	}

	/**
	 * Switches to region mode for the regions in regionCoords that belong to this square, places
	 * their objects and appends the matching overlays.
	 */
	void loadRegions(HashSet regionCoords, List objs, byte unused) {
		try {
			// Only placed objects are reset. regions and overlays keep their earlier entries, so
			// calling this twice with the same set adds each region and overlay a second time.
			this.placedObjects.clear();
			Iterator it = regionCoords.iterator();

			while(it.hasNext()) {
				if (unused <= 14) throw new IllegalStateException();
				LinkDef region = (LinkDef) it.next();
				// A region belongs here when both its region X and region Y equal the values
				// derived from this renderer's origin; every other region in the set is ignored.
				if(region.getRegionX(-231958659) == -1247610435 * this.originX) {
					if (unused <= 14) throw new IllegalStateException();
					if(region.getRegionY((byte) -29) == this.originY * 1988652209) {
						if (unused <= 14) throw new IllegalStateException();
						this.regions.add(region);
						// Objects are placed only within the region's own 8-by-8 block, at the
						// same base-times-8 offsets that the render passes use.
						this.placeObjects(region.getBaseXSigned(421563863) * 8,
								region.getBaseYSigned(-2136604695) * 8, 8, 8, region,
								-1457555663);
					}
				}
			}

			// Overlays are matched after the regions and do not depend on which regions were
			// accepted.
			this.addMatchingOverlays(objs, (byte) -10);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.i(" + ')');
		}
	}

	/**
	 * Appends a MapRegion for each script command whose owner coordinates fall inside this square.
	 */
	void addMatchingOverlays(List scriptCommands, byte unused) {
		try {
			Iterator it = scriptCommands.iterator();

			while(it.hasNext()) {
				if (unused == 0) throw new IllegalStateException();
				ScriptCommands command = (ScriptCommands) it.next();
				// Multiplication binds before >>, and >> before ==, so each owner value is scaled
				// and then shifted down 6 bits, grouping values into 64-unit blocks: 130 >> 6
				// gives 2 and 63 >> 6 gives 0. For negative values the shift rounds toward minus
				// infinity, so -1 >> 6 gives -1.
				if(this.originX * -1247610435 == command.owner.y * 44298731 >> 6) {
					if (unused == 0) throw new IllegalStateException();
					if(-187382705 * command.owner.level >> 6 == this.originY * 1988652209) {
						if (unused == 0) return;
						// Both rectangles of the new entry are the command's owner. The label
						// descriptor comes from the SceneModel at the command's id, through
						// getObjectDescriptor.
						MapRegion tmp = new MapRegion(
								1337486339 * command.id,
								command.owner, command.owner,
								this.getObjectDescriptor(1337486339 * command.id,
										1836375512));
						this.overlays.add(tmp);
					}
				}
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.e(" + ')');
		}
	}

	/**
	 * Fills placedObjects for the given rectangle of cells, keeping at most one icon per cell. The
	 * icon chosen is the first object, scanning levels upward and each level's array in order,
	 * whose definition yields a SceneModel.
	 */
	void placeObjects(int xi, int yi, int width, int height, TileData tileData,
			int unused) {
		try {
			for(int x = xi; x < width + xi; ++x) {
				if (unused >= -107586563) throw new IllegalStateException();
				for(int y = yi; y < yi + height; ++y) {
					if (unused >= -107586563) throw new IllegalStateException();
					// The key ignores the level, so objects on different levels of one cell
					// compete for the same entry.
					PackedCoord key = new PackedCoord(0, x, y);

					levels:
					for(int level = 0; level < tileData.tileCursor
							* -1180650773; ++level) {
						if (unused >= -107586563) throw new IllegalStateException();
						ModelCache[] objectModCache = tileData.tileObjects[level][x][y];
						if(null != objectModCache) {
							if(objectModCache.length != 0) {
								for(int idx = 0; idx < objectModCache.length; ++idx) {
									if (unused >= -107586563) throw new IllegalStateException();
									// Objects without a map icon give null here and are passed
									// over in favour of the next one.
									SceneModel spriteDef = this.getSpriteDef(
											objectModCache[idx].regionZ * -628993611,
											764273111);
									if(null == spriteDef) {
										if (unused >= -107586563) throw new IllegalStateException();
										continue;
									}

									// packedCoord places the icon in this square's local frame,
									// using the origin plus the cell offset. packedCoordLoaded
									// places it in the frame of the source or region that supplied
									// it.
									PackedCoord packedCoord = new PackedCoord(
											level, 1757310784 * this.originX
													+ x, -1575277504
													* this.originY + y);
									PackedCoord packedCoordLoaded;
									if(null != this.source) {
										packedCoordLoaded = new PackedCoord(
												this.source.tileDepth * -1927433157 + level,
												793497536 * this.source.tileIndex + x,
												y + this.source.tileWidth * -1289230784);
									} else {
										// When source is null, the tileData argument must be a
										// LinkDef, as the load methods pass. Otherwise the cast
										// throws ClassCastException, which the wrapper rethrows.
										LinkDef region = (LinkDef) tileData;
										packedCoordLoaded = new PackedCoord(
												-1927433157 * region.tileDepth + level,
												x + region.tileIndex * 793497536
														+ region.getFlagsOther((byte) 1) * 8,
												region.tileWidth * -1289230784 + y
														+ region.getSize((short) -552) * 8);
									}

									MapRegion tmp = new MapRegion(-38826489
											* spriteDef.baseId, packedCoordLoaded,
											packedCoord, this.createObjectDescriptor(
													spriteDef, 1728647620));
									this.placedObjects.put(key, tmp);
									// The labelled break also leaves the level loop, so once an
									// icon is found the higher levels of this cell are never
									// examined.
									break levels;
								}
							} else {
								if (unused >= -107586563) throw new IllegalStateException();
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.x(" + ')');
		}
	}

	/**
	 * Performs the same draw as appendRegions, using early returns instead of nesting. Nothing
	 * happens when there is nothing to draw or when largeCache already holds this square at zoom_.
	 */
	void renderRegion(int zoom_, TileMaskTable shadowConfig, MapRenderer[] variants, ChannelBuffer[] flatRenderers, int unused) {
		try {
			this.zoom = zoom_ * 885489995;
			if(this.source == null) {
				if (unused <= 2097572835) return;
				if(this.regions.isEmpty()) {
					if (unused <= 2097572835) return;
					return;
				}
			}

			int regionX = this.originX * -1247610435;
			int regionY = 1988652209 * this.originY;
			if(null != largeCache.getObject(RenderUtil.packColorKey(regionX, regionY, zoom_, -1030997020))) {
				if (unused <= 2097572835) return;
				return;
			}

			TileGrid tileGrid = this.fetchMap(this.originX * -1247610435,
					this.originY * 1988652209, variants, -1376488982);
			Bitmap bitmap = new Bitmap(this.zoom * 2059409600, this.zoom
					* 2059409600);
			bitmap.clear();
			if (null != this.source) {
				if (unused <= 2097572835) throw new IllegalStateException();
				this.renderAllCells(shadowConfig, variants, flatRenderers, tileGrid, -488045984);
			} else {
				this.renderRegionsBoth(shadowConfig, flatRenderers, tileGrid, (byte) -48);
			}

			PooledBuffer.storePixels(bitmap, this.originX * -1247610435,
					this.originY * 1988652209, this.zoom * 1441464419,
					-1222974971);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.p(" + ')');
		}
	}

	/**
	 * Same steps as appendRegions.
	 */
	void renderRegionAt(int zoom_, TileMaskTable shadowConfig, MapRenderer[] variants, ChannelBuffer[] flatRenderers) {
		this.zoom = zoom_ * 885489995;
		if(this.source != null || !this.regions.isEmpty()) {
			int regionX = this.originX * -1247610435;
			int regionY = 1988652209 * this.originY;
			if(null == largeCache.getObject(RenderUtil.packColorKey(regionX, regionY, zoom_, -1976430629))) {
				TileGrid tileGrid = this.fetchMap(this.originX * -1247610435,
						this.originY * 1988652209, variants,
						-2023744633);
				Bitmap bitmap = new Bitmap(this.zoom * 2059409600, this.zoom
						* 2059409600);
				bitmap.clear();
				if(null != this.source) {
					this.renderAllCells(shadowConfig, variants, flatRenderers,
							tileGrid, -249579613);
				} else {
					this.renderRegionsBoth(shadowConfig, flatRenderers,
							tileGrid, (byte) -117);
				}

				PooledBuffer.storePixels(bitmap, this.originX
						* -1247610435, this.originY * 1988652209,
						this.zoom * 1441464419, -1173887960);
			}
		}
	}

	/**
	 * Has appendRegions' steps, with its own multipliers for the Y value in the cache key and in
	 * the storePixels call.
	 */
	void renderRegionAtAlt(int zoom_, TileMaskTable shadowConfig, MapRenderer[] variants, ChannelBuffer[] flatRenderers) {
		this.zoom = zoom_ * 885489995;
		if(this.source != null || !this.regions.isEmpty()) {
			int regionX = this.originX * -1247610435;
			int regionY = -71890771 * this.originY;
			if(null == largeCache.getObject(RenderUtil.packColorKey(regionX, regionY, zoom_, -827500287))) {
				TileGrid tileGrid = this.fetchMap(this.originX * -1247610435,
						this.originY * 1988652209, variants,
						337421063);
				Bitmap bitmap = new Bitmap(this.zoom * 2059409600, this.zoom
						* 2059409600);
				bitmap.clear();
				if(null != this.source) {
					this.renderAllCells(shadowConfig, variants, flatRenderers,
							tileGrid, -1725718182);
				} else {
					this.renderRegionsBoth(shadowConfig, flatRenderers,
							tileGrid, (byte) -122);
				}

				PooledBuffer.storePixels(bitmap, this.originX
						* -1247610435, this.originY * 1725882080,
						this.zoom * 1441464419, -1660427373);
			}
		}
	}

	/**
	 * Appends overlays for commands in this square like addMatchingOverlays, but compares owner.x
	 * and owner.y using their own multipliers and builds the entry's id with another multiplier.
	 */
	void collectOverlays(List scriptCommands) {
		Iterator it = scriptCommands.iterator();

		while(it.hasNext()) {
			ScriptCommands command = (ScriptCommands) it.next();
			if(this.originX * 1804391493 == command.owner.x * -1304639752 >> 6
					&& -187382705 * command.owner.y >> 6 == this.originY * -1565507655) {
				MapRegion tmp = new MapRegion(
						-781236370 * command.id, command.owner,
						command.owner,
						this.getObjectDescriptor(1337486339 * command.id,
								1836375512));
				this.overlays.add(tmp);
			}
		}

	}

	/**
	 * Works like addMatchingOverlays, but compares owner.x and owner.y where that method compares
	 * owner.y and owner.level.
	 */
	void addOverlaysFromList(List scriptCommands) {
		Iterator it = scriptCommands.iterator();

		while(it.hasNext()) {
			ScriptCommands command = (ScriptCommands) it.next();
			if(this.originX * -1247610435 == command.owner.x * 44298731 >> 6
					&& -187382705 * command.owner.y >> 6 == this.originY * 1988652209) {
				MapRegion tmp = new MapRegion(
						1337486339 * command.id,
						command.owner, command.owner,
						this.getObjectDescriptor(1337486339 * command.id,
								1836375512));
				this.overlays.add(tmp);
			}
		}

	}

	/**
	 * Same test and entry as addOverlaysFromList.
	 */
	void addOverlaysFromListAlt(List scriptCommands) {
		Iterator it = scriptCommands.iterator();

		while(it.hasNext()) {
			ScriptCommands command = (ScriptCommands) it.next();
			if(this.originX * -1247610435 == command.owner.x * 44298731 >> 6
					&& -187382705 * command.owner.y >> 6 == this.originY * 1988652209) {
				MapRegion tmp = new MapRegion(
						1337486339 * command.id,
						command.owner, command.owner,
						this.getObjectDescriptor(1337486339 * command.id,
								1836375512));
				this.overlays.add(tmp);
			}
		}

	}

	/**
	 * Draws the icons of placed objects whose index is in icons, then the overlays accepted by
	 * drawListedObjects, so overlay icons end up on top. Positions come from offsetX and offsetY,
	 * which only the layout methods set, so a layout pass must come first for the positions to be
	 * current.
	 */
	void drawObjects(HashSet icons, int animationStep, int blinkMode, int unused) {
		try {
			Iterator it = this.placedObjects.values().iterator();

			while(it.hasNext()) {
				if (unused <= -377441337) return;
				MapRegion region = (MapRegion) it.next();
				// contains receives the index autoboxed to an Integer, so icons must hold Integer
				// values for a match.
				if(icons.contains(region.worldIndex * -634505767)) {
					if (unused <= -377441337) throw new IllegalStateException();
					this.drawObjectSprite(SceneModel.instances[-634505767 * region.worldIndex],
							-1300917331 * region.offsetX,
							region.offsetY * 484533419, animationStep, blinkMode,
							112631536);
				}
			}

			this.drawListedObjects(icons, animationStep, blinkMode, 1896087870);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.n(" + ')');
		}
	}

	/**
	 * Same two steps as drawObjects, with its own multipliers for the instance index and the X
	 * position.
	 */
	void drawObjectsAt(HashSet icons, int animationStep, int blinkMode) {
		Iterator it = this.placedObjects.values().iterator();

		while(it.hasNext()) {
			MapRegion region = (MapRegion) it.next();
			if(icons.contains(region.worldIndex * -634505767)) {
				this.drawObjectSprite(SceneModel.instances[-1017074041 * region.worldIndex],
						2108089121 * region.offsetX,
						region.offsetY * 484533419, animationStep, blinkMode,
						112631536);
			}
		}

		this.drawListedObjects(icons, animationStep, blinkMode, 1896087870);
	}

	/**
	 * Same two steps as drawObjects, with its own multipliers for the instance index and the Y
	 * position.
	 */
	void drawObjectsFiltered(HashSet icons, int animationStep, int blinkMode) {
		Iterator it = this.placedObjects.values().iterator();

		while(it.hasNext()) {
			MapRegion region = (MapRegion) it.next();
			if(icons.contains(region.worldIndex * -634505767)) {
				this.drawObjectSprite(SceneModel.instances[1930032775 * region.worldIndex],
						-1300917331 * region.offsetX,
						region.offsetY * 848104302, animationStep, blinkMode,
						112631536);
			}
		}

		this.drawListedObjects(icons, animationStep, blinkMode, 1896087870);
	}

	/**
	 * Same two steps as drawObjects, with its own multiplier for the X position.
	 */
	void drawObjectsFilteredAlt(HashSet icons, int animationStep, int blinkMode) {
		Iterator it = this.placedObjects.values().iterator();

		while(it.hasNext()) {
			MapRegion region = (MapRegion) it.next();
			if(icons.contains(region.worldIndex * -634505767)) {
				this.drawObjectSprite(
						SceneModel.instances[-634505767 * region.worldIndex],
						-446050141 * region.offsetX,
						region.offsetY * 484533419, animationStep, blinkMode,
						112631536);
			}
		}

		this.drawListedObjects(icons, animationStep, blinkMode, 1896087870);
	}

	/**
	 * Draws overlay icons whose SceneModel exists and whose base id is in icons. This filter key
	 * differs from drawObjects, which tests the stored index itself.
	 */
	void drawListedObjects(HashSet icons, int animationStep, int blinkMode, int unused) {
		try {
			Iterator it = this.overlays.iterator();

			while(it.hasNext()) {
				if (unused != 1896087870) throw new IllegalStateException();
				MapRegion region = (MapRegion) it.next();
				SceneModel sprite = SceneModel.instances[-634505767
						* region.worldIndex];
				if(sprite != null) {
					if (unused != 1896087870) throw new IllegalStateException();
					if(icons.contains(sprite.getBaseIdByte((byte) -89))) {
						if (unused != 1896087870) throw new IllegalStateException();
						this.drawObjectSprite(
								sprite,
								region.offsetX * -1300917331,
								region.offsetY * 484533419, animationStep,
								blinkMode, 112631536);
					}
				}
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.ak(" + ')');
		}
	}

	/**
	 * Same filter and draw as drawListedObjects, without the error wrapper.
	 */
	void drawListedObjectsAlt(HashSet icons, int animationStep, int blinkMode) {
		Iterator it = this.overlays.iterator();

		while(it.hasNext()) {
			MapRegion region = (MapRegion) it.next();
			SceneModel sprite = SceneModel.instances[-634505767 * region.worldIndex];
			if(sprite != null && icons.contains(sprite.getBaseIdByte((byte) -5))) {
				this.drawObjectSprite(sprite, region.offsetX * -1300917331,
						region.offsetY * 484533419, animationStep, blinkMode, 112631536);
			}
		}

	}

	/**
	 * Same filter and draw as drawListedObjects, without the error wrapper.
	 */
	void drawListedObjectsB(HashSet icons, int animationStep, int blinkMode) {
		Iterator it = this.overlays.iterator();

		while(it.hasNext()) {
			MapRegion region = (MapRegion) it.next();
			SceneModel sprite = SceneModel.instances[-634505767 * region.worldIndex];
			if(sprite != null && icons.contains(sprite.getBaseIdByte((byte) -47))) {
				this.drawObjectSprite(sprite, region.offsetX * -1300917331,
						region.offsetY * 484533419, animationStep, blinkMode, 112631536);
			}
		}

	}

	/**
	 * Same four steps, in the same order, as setSource.
	 */
	void setSourceAndReload(ObjectDef source, List scriptCommands) {
		this.placedObjects.clear();
		this.source = source;
		placeObjects(0, 0, 64, 64, this.source, -501197525);
		addMatchingOverlays(scriptCommands, (byte) 24);
	}

	/**
	 * Same four steps, in the same order, as setSource, inside the error wrapper.
	 */
	void setSourceAndDraw(ObjectDef source, List scriptCommands, int unused) {
		try {
			this.placedObjects.clear();
			this.source = source;
			placeObjects(0, 0, 64, 64, this.source, -2114654135);
			addMatchingOverlays(scriptCommands, (byte) -86);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.q(" + ')');
		}
	}

	/**
	 * Maps an object id to the SceneModel used as its map icon, or returns null when it has none.
	 */
	SceneModel getSpriteDef(int objectId, int unused) {
		try {
			LocDefinition objectDef = RandomAccessFileStore.loadEntry(objectId,
					(byte) 0);
			// A definition with an altModel is first resolved to its child. null is returned when
			// that child is missing or when the model index is -1.
			if(null != objectDef.altModel) {
				if (unused <= -353812825) throw new IllegalStateException();
				objectDef = objectDef.resolveVariant(504367695);
				if(null == objectDef) {
					if (unused <= -353812825) throw new IllegalStateException();
					return null;
				}
			}

			// A mapIconId of -1 means there is no icon. Any other value indexes the shared
			// SceneModel.instances array.
			if(objectDef.mapIconId * 850874123 != -1) {
				if (unused <= -353812825) throw new IllegalStateException();
				return SceneModel.instances[objectDef.mapIconId * 850874123];
			}
			return null;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.au(" + ')');
		}
	}

	/**
	 * Same resolution as getSpriteDef, with its own multiplier for the array index.
	 */
	SceneModel getSpriteDefAlt(int objectId) {
		LocDefinition objectDef = RandomAccessFileStore.loadEntry(objectId, (byte) 0);
		if(null != objectDef.altModel) {
			objectDef = objectDef.resolveVariant(504367695);
			if(null == objectDef) {
				return null;
			}
		}

		if(objectDef.mapIconId * 850874123 != -1) {
			return SceneModel.instances[objectDef.mapIconId * 1974197577];
		}
		return null;
	}

	/**
	 * Same resolution as getSpriteDef, with its own multiplier in the -1 test.
	 */
	SceneModel getSpriteDefB(int objectId) {
		LocDefinition objectDef = RandomAccessFileStore.loadEntry(objectId, (byte) 0);
		if(null != objectDef.altModel) {
			objectDef = objectDef.resolveVariant(504367695);
			if(null == objectDef) {
				return null;
			}
		}

		if(objectDef.mapIconId * 1840218771 != -1) {
			return SceneModel.instances[objectDef.mapIconId * 850874123];
		}
		return null;
	}

	/**
	 * Same resolution and arithmetic as getSpriteDef, without the error wrapper.
	 */
	SceneModel getSpriteDefC(int objectId) {
		LocDefinition objectDef = RandomAccessFileStore.loadEntry(objectId, (byte) 0);
		if(null != objectDef.altModel) {
			objectDef = objectDef.resolveVariant(504367695);
			if(null == objectDef) {
				return null;
			}
		}

		if(objectDef.mapIconId * 850874123 != -1) {
			return SceneModel.instances[objectDef.mapIconId * 850874123];
		}
		return null;
	}

	/**
	 * Refreshes placedObjects for every cell this renderer covers by calling updateCellObject once
	 * per cell: all 64-by-64 cells in source mode, otherwise each loaded region's 8-by-8 block.
	 */
	void renderAllLoadedCells() {
		int x;
		int y;
		if(null != this.source) {
			for(x = 0; x < 64; ++x) {
				for(y = 0; y < 64; ++y) {
					this.updateCellObject(x, y, this.source, -758503193);
				}
			}
		} else {
			Iterator itRegion = this.regions.iterator();

			while(itRegion.hasNext()) {
				LinkDef region = (LinkDef) itRegion.next();

				for(x = region.getBaseXSigned(1451307250) * 8; x < region
						.getBaseXSigned(990078483) * 8 + 8; ++x) {
					for(y = region.getBaseYSigned(-1650872849) * 8; y < region
							.getBaseYSigned(-59295012) * 8 + 8; ++y) {
						this.updateCellObject(x, y, region, -1995147348);
					}
				}
			}
		}

	}

	/**
	 * Same cell walk as renderAllLoadedCells.
	 */
	void renderAllLoadedCellsAlt() {
		int x;
		int y;
		if(null != this.source) {
			for(x = 0; x < 64; ++x) {
				for(y = 0; y < 64; ++y) {
					this.updateCellObject(x, y, this.source, 694740333);
				}
			}
		} else {
			Iterator itRegion = this.regions.iterator();

			while(itRegion.hasNext()) {
				LinkDef region = (LinkDef) itRegion.next();

				for(x = region.getBaseXSigned(1470851947) * 8; x < region
						.getBaseXSigned(2123808453) * 8 + 8; ++x) {
					for(y = region.getBaseYSigned(-1909730197) * 8; y < region
							.getBaseYSigned(-884779688) * 8 + 8; ++y) {
						this.updateCellObject(x, y, region, -27246689);
					}
				}
			}
		}

	}

	/**
	 * Same cell walk as renderAllLoadedCells, inside the error wrapper.
	 */
	void loadAllCells(byte unused) {
		try {
			int x;
			int y;
			if(null != this.source) {
				for(x = 0; x < 64; ++x) {
					if (unused == 1) throw new IllegalStateException();
					for(y = 0; y < 64; ++y) {
						if (unused == 1) throw new IllegalStateException();
						this.updateCellObject(x, y, this.source, 602031848);
					}
				}
			} else {
				Iterator iterator = this.regions.iterator();

				while(iterator.hasNext()) {
					if (unused == 1) throw new IllegalStateException();
					LinkDef region = (LinkDef) iterator.next();

					for(x = region.getBaseXSigned(1833382628) * 8; x < region
							.getBaseXSigned(1585937487) * 8 + 8; ++x) {
						if (unused == 1) throw new IllegalStateException();
						for(y = region.getBaseYSigned(-1265116374) * 8; y < region
								.getBaseYSigned(-1354048323) * 8 + 8; ++y) {
							if (unused == 1) throw new IllegalStateException();
							this.updateCellObject(x, y, region, -2108038909);
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.ac(" + ')');
		}
	}

	/**
	 * Same filter, placement and overlay step as loadRegions, without the error wrapper.
	 */
	void loadRegionsFiltered(HashSet regionCoords, List objs) {
		this.placedObjects.clear();
		Iterator it = regionCoords.iterator();

		while(it.hasNext()) {
			LinkDef region = (LinkDef) it.next();
			if(region.getRegionX(1036932357) == -1247610435 * this.originX
					&& region.getRegionY((byte) -69) == this.originY * 1988652209) {
				this.regions.add(region);
				this.placeObjects(region.getBaseXSigned(1532172784) * 8,
						region.getBaseYSigned(-1374179443) * 8, 8, 8, region,
						-1736382113);
			}
		}

		this.addMatchingOverlays(objs, (byte) 82);
	}

	/**
	 * Has loadRegions' steps, with its own multipliers on the origin in the region test.
	 */
	void loadRegionsAt(HashSet regionCoords, List objs) {
		this.placedObjects.clear();
		Iterator it = regionCoords.iterator();

		while(it.hasNext()) {
			LinkDef region = (LinkDef) it.next();
			if(region.getRegionX(1894550204) == this.originX * 1589995380
					&& region.getRegionY((byte) -37) == this.originY * -1123706059) {
				this.regions.add(region);
				this.placeObjects(region.getBaseXSigned(1821958260) * 8,
						region.getBaseYSigned(-408421895) * 8, 8, 8, region,
						-817944434);
			}
		}

		this.addMatchingOverlays(objs, (byte) -9);
	}

	/**
	 * Same filter, placement and overlay step as loadRegions, without the error wrapper.
	 */
	void loadMatchingRegions(HashSet regionCoords, List objs) {
		this.placedObjects.clear();
		Iterator it = regionCoords.iterator();

		while(it.hasNext()) {
			LinkDef region = (LinkDef) it.next();
			if(region.getRegionX(-906002658) == -1247610435 * this.originX
					&& region.getRegionY((byte) -19) == this.originY * 1988652209) {
				this.regions.add(region);
				this.placeObjects(region.getBaseXSigned(740955863) * 8,
						region.getBaseYSigned(-253677401) * 8, 8, 8, region,
						-486027344);
			}
		}

		this.addMatchingOverlays(objs, (byte) -24);
	}

	/**
	 * Has loadRegions' steps, with its own multipliers on the origin in the region test.
	 */
	void loadRegionsMatching(HashSet regionCoords, List objs) {
		this.placedObjects.clear();
		Iterator it = regionCoords.iterator();

		while(it.hasNext()) {
			LinkDef region = (LinkDef) it.next();
			if(region.getRegionX(396442969) == 11345307 * this.originX
					&& region.getRegionY((byte) 0) == this.originY * 1937168182) {
				this.regions.add(region);
				this.placeObjects(region.getBaseXSigned(1990599994) * 8,
						region.getBaseYSigned(549485988) * 8, 8, 8, region,
						-2107785722);
			}
		}

		this.addMatchingOverlays(objs, (byte) -15);
	}

	/**
	 * Draws this square's cached bitmap at (xIn, yIn), or nothing when the cache has no entry. A
	 * desiredSize equal to the bitmap size derived from zoom draws it unscaled; any other value
	 * stretches it to desiredSize by desiredSize.
	 */
	void updateSprite(int xIn, int yIn, int desiredSize, short unused) {
		try {
			int regionX = this.originX * -1247610435;
			int regionY = 1988652209 * this.originY;
			// The key uses zoom from the latest render call. Calling this before any render, or
			// after rendering at another zoom, therefore looks up a different entry.
			int tileSize = this.zoom * 1441464419;
			Bitmap image = (Bitmap) largeCache.getObject(RenderUtil.packColorKey(regionX, regionY, tileSize,
					-1234398165));
			if(image == null) {
				if (unused == 256) throw new IllegalStateException();
				return;
			}
			if(desiredSize == this.zoom * 2059409600) {
				image.drawAt(xIn, yIn);
			} else {
				image.drawScaled(xIn, yIn, desiredSize, desiredSize);
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.u(" + ')');
		}
	}

	/**
	 * Same lookup and draw as updateSprite, without the error wrapper.
	 */
	void drawCachedSprite(int xIn, int yIn, int desiredSize) {
		int regionX = this.originX * -1247610435;
		int regionY = 1988652209 * this.originY;
		int tileSize = this.zoom * 1441464419;
		Bitmap image = (Bitmap) largeCache.getObject(RenderUtil.packColorKey(regionX, regionY, tileSize,
				-213412799));
		if(image != null) {
			if(desiredSize == this.zoom * 2059409600) {
				image.drawAt(xIn, yIn);
			} else {
				image.drawScaled(xIn, yIn, desiredSize, desiredSize);
			}
		}
	}

	/**
	 * Same lookup and draw as updateSprite, with its own multipliers for the origin in the key.
	 */
	void drawCachedSpriteAlt(int xIn, int yIn, int desiredSize) {
		int regionX = this.originX * -1348713282;
		int regionY = -582630442 * this.originY;
		int tileSize = this.zoom * 1441464419;
		Bitmap image = (Bitmap) largeCache.getObject(RenderUtil.packColorKey(regionX, regionY, tileSize,
				144756598));
		if(image != null) {
			if(desiredSize == this.zoom * 2059409600) {
				image.drawAt(xIn, yIn);
			} else {
				image.drawScaled(xIn, yIn, desiredSize, desiredSize);
			}
		}
	}

	/**
	 * Same centred draw and blink test as drawObjectSprite, without the error wrapper.
	 */
	void drawSpriteBlink(SceneModel sprite, int x, int y, int animationStep, int blinkMode) {
		Bitmap image = sprite.getModel(false, (byte) 38);
		if(image == null) {
			return;
		}
		image.drawAt(x - image.width / 2, y - image.height / 2);
		if(animationStep % blinkMode < blinkMode / 2) {
			Rasterizer.fillCircle(x, y, 15, 16776960, 128);
			Rasterizer.fillCircle(x, y, 7, 16777215, 256);
		}
	}

	/**
	 * Same steps as drawSpriteBlink, with a different colour argument for the first circle.
	 */
	void drawSpriteBlinkB(SceneModel sprite, int x, int y, int animationStep, int blinkMode) {
		Bitmap image = sprite.getModel(false, (byte) 75);
		if(image == null) {
			return;
		}
		image.drawAt(x - image.width / 2, y - image.height / 2);
		if(animationStep % blinkMode < blinkMode / 2) {
			Rasterizer.fillCircle(x, y, 15, 870578893, 128);
			Rasterizer.fillCircle(x, y, 7, 16777215, 256);
		}
	}

	/**
	 * Same steps as drawSpriteBlink.
	 */
	void drawSpriteBlinkC(SceneModel sprite, int x, int y, int animationStep, int blinkMode) {
		Bitmap image = sprite.getModel(false, (byte) -56);
		if(image == null) {
			return;
		}
		image.drawAt(x - image.width / 2, y - image.height / 2);
		if(animationStep % blinkMode < blinkMode / 2) {
			Rasterizer.fillCircle(x, y, 15, 16776960, 128);
			Rasterizer.fillCircle(x, y, 7, 16777215, 256);
		}
	}

	/**
	 * Same steps as drawSpriteBlink.
	 */
	void drawSpriteBlinkD(SceneModel sprite, int x, int y, int animationStep, int blinkMode) {
		Bitmap image = sprite.getModel(false, (byte) 94);
		if(image == null) {
			return;
		}
		image.drawAt(x - image.width / 2, y - image.height / 2);
		if(animationStep % blinkMode < blinkMode / 2) {
			Rasterizer.fillCircle(x, y, 15, 16776960, 128);
			Rasterizer.fillCircle(x, y, 7, 16777215, 256);
		}
	}

	/**
	 * Draws the icon centred on (xi, yi) and, during the first half of each blink cycle, two
	 * circles at the same point.
	 */
	void drawObjectSprite(SceneModel sprite, int xi, int yi, int animationStep, int blinkMode, int unused) {
		try {
			Bitmap image = sprite.getModel(false, (byte) -38);
			if(image == null) {
				return;
			}
			// Centring uses integer halves, so a 31-by-20 image at (100, 50) is drawn from (85,
			// 40).
			image.drawAt(xi - image.width / 2, yi - image.height / 2);
			// With blinkMode 20, the circles show for steps 0 to 9 of each 20 and not for 10 to
			// 19. A blinkMode of 0 makes % throw ArithmeticException, which the wrapper rethrows.
			// A negative animationStep gives a negative remainder, which passes the test whenever
			// blinkMode is positive.
			if(animationStep % blinkMode < blinkMode / 2) {
				if (unused != 112631536) throw new IllegalStateException();
				Rasterizer.fillCircle(xi, yi, 15, 16776960, 128);
				Rasterizer.fillCircle(xi, yi, 7, 16777215, 256);
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.as(" + ')');
		}
	}

	// Looks up the placed object for the cell and keeps its level span in step with the tile data.
	void updateCellObject(int x, int y, TileData source, int unused) {
		try {
			// lookupKey is the shared static key, reset here to this cell's (0, x, y). It is used
			// only for lookups and removal; stored entries get a new PackedCoord built from it
			// instead.
			lookupKey.setAll(0, x, y, -2113986105);

			// Scans levels upward and each level's objects in order. The first object whose
			// definition yields a SceneModel decides the cell's entry.
			for(int level = 0; level < -1180650773 * source.tileCursor; ++level) {
				if (unused == -356503511) throw new IllegalStateException();
				ModelCache[] objectModCache = source.tileObjects[level][x][y];
				if(objectModCache != null) {
					if (unused == -356503511) throw new IllegalStateException();
					if(objectModCache.length != 0) {
						for(int idx = 0; idx < objectModCache.length; ++idx) {
							if (unused == -356503511) throw new IllegalStateException();
							SceneModel spriteDef = this
									.getSpriteDef(-628993611
											* objectModCache[idx].regionZ, 1700198943);
							if(spriteDef != null) {
								if (unused == -356503511) return;
								MapRegion existing = (MapRegion) this.placedObjects
										.get(lookupKey);
								// An existing entry keeps its rectangles. If the icon changed, a
								// new MapRegion with the new index and descriptor replaces it
								// under the same key.
								if(null != existing) {
									if (unused == -356503511) throw new IllegalStateException();
									if(-634505767 * existing.worldIndex != spriteDef.baseId
											* -38826489) {
										if (unused == -356503511) return;
										MapRegion replacement = new MapRegion(
												spriteDef.baseId * -38826489,
												existing.primaryRect, existing.secondaryRect,
												this.createObjectDescriptor(
														spriteDef, 1714512879));
										this.placedObjects.put(new PackedCoord(
												lookupKey), replacement);
										existing = replacement;
									}

									// levelSpan is the difference between the two rectangles' x
									// values, read through the same multiplier. secondaryRect.x is
									// then set from the current level, and primaryRect.x from
									// level plus that difference, both written through one
									// multiplier.
									int levelSpan = 208134387 * existing.primaryRect.x
											- 208134387 * existing.secondaryRect.x;
									existing.secondaryRect.x = 1346254907
											* level;
									existing.primaryRect.x = 1346254907
											* (levelSpan + level);
								} else {
									PackedCoord localCoord = new PackedCoord(
											level, x + 1757310784 * this.originX, y
													+ -1575277504 * this.originY);
									PackedCoord worldCoord = null;
									// With no source, the world coordinate comes from the first
									// loaded region that contains the cell. Region mode adds the
									// region's getFlagsOther and getSize values times 8, which
									// source mode leaves out.
									if(null == this.source) {
										Iterator itRegion = this.regions.iterator();

										while(itRegion.hasNext()) {
											LinkDef region = (LinkDef) itRegion.next();
											if(region.contains(x, y, -1697676286)) {
												worldCoord = new PackedCoord(
														level + region.tileDepth * -1927433157,
														x + 793497536 * region.tileIndex
																+ region.getFlagsOther((byte) 1) * 8,
														y + -1289230784 * region.tileWidth
																+ region.getSize((short) -24072) * 8);
												break;
											}
										}
									} else {
										if (unused == -356503511) return;
										worldCoord = new PackedCoord(
												level + this.source.tileDepth * -1927433157,
												x + this.source.tileIndex * 793497536,
												y + -1289230784 * this.source.tileWidth);
									}

									// A cell inside no loaded region gets no entry from this
									// object, and the scan moves on to the next object on the same
									// level.
									if(worldCoord == null) {
										if (unused == -356503511) throw new IllegalStateException();
										continue;
									}

									MapRegion placed = new MapRegion(
											spriteDef.baseId * -38826489,
											worldCoord, localCoord,
											this.createObjectDescriptor(
													spriteDef, 1964819018));
									this.placedObjects.put(new PackedCoord(
											lookupKey), placed);
								}

								// Only the first qualifying object is used; the method returns
								// before reaching the removal below.
								return;
							}
						}
					}
				}
			}

			// When no level holds an object with an icon, any stale entry for the cell is dropped
			// here.
			this.placedObjects.remove(lookupKey);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.ap(" + ')');
		}
	}

	/**
	 * Same steps as updateCellObject, with its own multipliers in several index, level and
	 * coordinate expressions.
	 */
	void updateCellObjectLoaded(int x, int y, TileData source) {
		lookupKey.setAll(0, x, y, -1534735733);

		for(int level = 0; level < -1180650773 * source.tileCursor; ++level) {
			ModelCache[] objectModCache = source.tileObjects[level][x][y];
			if(objectModCache != null && objectModCache.length != 0) {
				for(int idx = 0; idx < objectModCache.length; ++idx) {
					SceneModel sprite = this.getSpriteDef(-628993611
							* objectModCache[idx].regionZ, 2133685673);
					if(sprite != null) {
						MapRegion existing = (MapRegion) this.placedObjects
								.get(lookupKey);
						if(null != existing) {
							if(1678566771 * existing.worldIndex != sprite.baseId
									* -38826489) {
								MapRegion replacement = new MapRegion(
										sprite.baseId * -617768477,
										existing.primaryRect, existing.secondaryRect,
										this.createObjectDescriptor(
												sprite, 1634493872));
								this.placedObjects.put(new PackedCoord(
										lookupKey), replacement);
								existing = replacement;
							}

							int levelSpan = -636758297 * existing.primaryRect.x
									- 2009950618 * existing.secondaryRect.x;
							existing.secondaryRect.x = 90145927
									* level;
							existing.primaryRect.x = -1040582352
									* (levelSpan + level);
						} else {
							PackedCoord localCoord = new PackedCoord(
									level, x + 1757310784 * this.originX, y
											+ -1575277504 * this.originY);
							PackedCoord worldCoord = null;
							if(null == this.source) {
								Iterator itRegion = this.regions.iterator();

								while(itRegion.hasNext()) {
									LinkDef region = (LinkDef) itRegion.next();
									if(region.contains(x, y, -1697676286)) {
										worldCoord = new PackedCoord(
												level + region.tileDepth * -1587337027,
												x + 793497536 * region.tileIndex
														+ region.getFlagsOther((byte) 1) * 8,
												y + -1289230784 * region.tileWidth
														+ region.getSize((short) -23570) * 8);
										break;
									}
								}
							} else {
								worldCoord = new PackedCoord(level
										+ this.source.tileDepth * -1927433157, x
										+ this.source.tileIndex
												* -1862411359, y + -1828965920
										* this.source.tileWidth);
							}

							if(worldCoord == null) {
								continue;
							}

							MapRegion placed = new MapRegion(
									sprite.baseId * -1065854398,
									worldCoord, localCoord,
									this.createObjectDescriptor(
											sprite, 1511992336));
							this.placedObjects.put(new PackedCoord(
									lookupKey), placed);
						}

						return;
					}
				}
			}
		}

		this.placedObjects.remove(lookupKey);
	}

	/**
	 * Same steps and arithmetic as updateCellObject, without the error wrapper.
	 */
	void updateCellObjectLoadedAlt(int x, int y, TileData source) {
		lookupKey.setAll(0, x, y, -1906780555);

		for(int level = 0; level < -1180650773 * source.tileCursor; ++level) {
			ModelCache[] objectModCache = source.tileObjects[level][x][y];
			if(objectModCache != null && objectModCache.length != 0) {
				for(int idx = 0; idx < objectModCache.length; ++idx) {
					SceneModel sprite = this.getSpriteDef(-628993611
							* objectModCache[idx].regionZ, 687224265);
					if(sprite != null) {
						MapRegion existing = (MapRegion) this.placedObjects
								.get(lookupKey);
						if(null != existing) {
							if(-634505767 * existing.worldIndex != sprite.baseId
									* -38826489) {
								MapRegion replacement = new MapRegion(
										sprite.baseId * -38826489,
										existing.primaryRect, existing.secondaryRect,
										this.createObjectDescriptor(
												sprite, 1665729146));
								this.placedObjects.put(new PackedCoord(
										lookupKey), replacement);
								existing = replacement;
							}

							int levelSpan = 208134387 * existing.primaryRect.x
									- 208134387 * existing.secondaryRect.x;
							existing.secondaryRect.x = 1346254907
									* level;
							existing.primaryRect.x = 1346254907
									* (levelSpan + level);
						} else {
							PackedCoord localCoord = new PackedCoord(
									level, x + 1757310784 * this.originX, y
											+ -1575277504 * this.originY);
							PackedCoord worldCoord = null;
							if(null == this.source) {
								Iterator itRegion = this.regions.iterator();

								while(itRegion.hasNext()) {
									LinkDef region = (LinkDef) itRegion.next();
									if(region.contains(x, y, -1697676286)) {
										worldCoord = new PackedCoord(
												level + region.tileDepth * -1927433157,
												x + 793497536 * region.tileIndex
														+ region.getFlagsOther((byte) 1) * 8,
												y + -1289230784 * region.tileWidth
														+ region.getSize((short) -13703) * 8);
										break;
									}
								}
							} else {
								worldCoord = new PackedCoord(level
										+ this.source.tileDepth * -1927433157, x
										+ this.source.tileIndex
												* 793497536, y + -1289230784
										* this.source.tileWidth);
							}

							if(worldCoord == null) {
								continue;
							}

							MapRegion placed = new MapRegion(
									sprite.baseId * -38826489,
									worldCoord, localCoord,
									this.createObjectDescriptor(
											sprite, 1464027078));
							this.placedObjects.put(new PackedCoord(
									lookupKey), placed);
						}

						return;
					}
				}
			}
		}

		this.placedObjects.remove(lookupKey);
	}

	/**
	 * Lays out and draws the overlay icons for a square drawn size pixels wide at (anchorX,
	 * anchorY). Each entry's position is stored before the blacklist test, so skipped entries
	 * still get current offsets.
	 */
	void drawObjectsTracked(int anchorX, int anchorY, HashSet objectDefIdBlacklist, int size, byte term) {
		try {
			// Scale is pixels per cell, so size 256 gives 4.0.
			float scale = (float) size / 64.0F;
			Iterator it = this.overlays.iterator();

			while(it.hasNext()) {
				if (term == 80) throw new IllegalStateException();
				MapRegion region = (MapRegion) it.next();
				// Positions inside the square come from the remainders of the secondary
				// rectangle's values modulo 64. Java's % keeps the sign, so negative values give
				// negative offsets.
				int xMod = 44298731 * region.secondaryRect.y % 64;
				int yMod = region.secondaryRect.level * -187382705 % 64;
				// With scale 4, xMod 10 and yMod 5, the icon lands at anchorX + 40 and anchorY + 4
				// * 58 = anchorY + 232. Y is flipped so that row 0 is at the bottom, and the int
				// cast truncates fractions toward zero.
				region.offsetX = 679299109 * (int) ((float) anchorX + scale
						* (float) xMod);
				region.offsetY = (int) (scale * (float) (63 - yMod) + (float) anchorY)
						* 1021277699;
				// The blacklist is tested with the entry's index, autoboxed to Integer.
				if(objectDefIdBlacklist.contains(region.worldIndex * -634505767)) {
					if (term == 80) throw new IllegalStateException();
					continue;
				}
				this.drawObject(region,
						-1300917331 * region.offsetX, region.offsetY
								* 484533419, scale, -1165909421);
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.ai(" + ')');
		}
	}

	/**
	 * Has drawObjectsTracked's layout and draw steps, with its own literal moduli, multipliers and
	 * offsets.
	 */
	void drawObjectsLayout(int anchorX, int anchorY, HashSet objectDefIdBlacklist, int size) {
		float scale = (float) size / 64.0F;
		Iterator it = this.overlays.iterator();

		while(it.hasNext()) {
			MapRegion region = (MapRegion) it.next();
			int xMod = -1042306117 * region.secondaryRect.x % -1608657168;
			int yMod = region.secondaryRect.y * -187382705 % 493875954;
			region.offsetX = 679299109 * (int) ((float) anchorX + scale
					* (float) xMod);
			region.offsetY = (int) (scale * (float) (-1864052781 - yMod) + (float) anchorY)
					* 2122880464;
			if(!objectDefIdBlacklist.contains(region.worldIndex * -618238846)) {
				this.drawObject(region, region.offsetX * -380994653,
						region.offsetY * 484533419, scale, -834056979);
			}
		}

	}

	/**
	 * Lays out and draws the icons of placed objects from their cell keys, centring each icon in
	 * its cell.
	 */
	void updateObjectPositions(int drawWidth, int drawHeight, HashSet objectDefIdBlacklist, int size) {
		float scale = (float) size / 64.0F;
		float offset = scale / 2.0F;
		Iterator it = this.placedObjects.entrySet().iterator();

		while(it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			PackedCoord key = (PackedCoord) entry.getKey();
			// offset is half a cell. With size 256 (scale 4) and key values coming to 10 and 5,
			// screenX = drawWidth + 40 - 2 = drawWidth + 38 and screenY = 256 + drawHeight - 20 -
			// 2 = drawHeight + 234. The int cast truncates fractions toward zero.
			int screenX = (int) (scale * (float) (44298731 * key.x)
					+ (float) drawWidth - offset);
			int screenY = (int) ((float) (size + drawHeight) - scale
					* (float) (-187382705 * key.y) - offset);
			MapRegion region = (MapRegion) entry.getValue();
			// Entries whose SceneModel base id is in the blacklist still get their offsets stored;
			// only the draw is skipped.
			if(region != null) {
				region.offsetX = 679299109 * screenX;
				region.offsetY = 1021277699 * screenY;
				if(!objectDefIdBlacklist.contains(SceneModel.instances[-634505767 * region.worldIndex]
						.getBaseIdByte((byte) -78))) {
					this.drawObject(region, screenX, screenY, scale, -1966906734);
				}
			}
		}

	}

	/**
	 * Same layout and draw as updateObjectPositions, except that the key's y and level fields
	 * supply the column and row, where that method reads x and y.
	 */
	void drawObjectsWithFloats(int anchorX, int anchorY, HashSet objectDefIdBlacklist, int size, byte term) {
		try {
			float scale = (float) size / 64.0F;
			float offset = scale / 2.0F;
			Iterator it = this.placedObjects.entrySet().iterator();

			while(it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				PackedCoord key = (PackedCoord) entry.getKey();
				// Screen X comes from the key's y field and screen Y from its level field, each
				// scaled by scale and shifted back half a cell.
				int screenX = (int) (scale * (float) (44298731 * key.y)
						+ (float) anchorX - offset);
				int screenY = (int) ((float) (size + anchorY) - scale
						* (float) (-187382705 * key.level) - offset);
				MapRegion region = (MapRegion) entry.getValue();
				if(region != null) {
					if (term == 3) return;
					region.offsetX = 679299109 * screenX;
					region.offsetY = 1021277699 * screenY;
					if(!objectDefIdBlacklist.contains(SceneModel.instances[-634505767 * region.worldIndex]
							.getBaseIdByte((byte) -51))) {
						this.drawObject(region, screenX, screenY, scale,
								-1276060102);
					}
				}
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.aw(" + ')');
		}
	}

	/**
	 * Same layout and draw as updateObjectPositions.
	 */
	void drawObjectsScaled(int anchorX, int anchorY, HashSet objectDefIdBlacklist, int size) {
		float scale = (float) size / 64.0F;
		float offset = scale / 2.0F;
		Iterator it = this.placedObjects.entrySet().iterator();

		while(it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			PackedCoord key = (PackedCoord) entry.getKey();
			int screenX = (int) (scale * (float) (44298731 * key.x)
					+ (float) anchorX - offset);
			int screenY = (int) ((float) (size + anchorY) - scale
					* (float) (-187382705 * key.y) - offset);
			MapRegion region = (MapRegion) entry.getValue();
			if(region != null) {
				region.offsetX = 679299109 * screenX;
				region.offsetY = 1021277699 * screenY;
				if(!objectDefIdBlacklist.contains(SceneModel.instances[-634505767 * region.worldIndex]
						.getBaseIdByte((byte) -14))) {
					this.drawObject(region, screenX, screenY, scale,
							-647829835);
				}
			}
		}

	}

	/**
	 * Same layout and draw as updateObjectPositions, with its own multipliers for the stored
	 * offsets.
	 */
	void drawObjectsScaledAlt(int anchorX, int anchorY, HashSet objectDefIdBlacklist, int size) {
		float scale = (float) size / 64.0F;
		float offset = scale / 2.0F;
		Iterator it = this.placedObjects.entrySet().iterator();

		while(it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			PackedCoord key = (PackedCoord) entry.getKey();
			int screenX = (int) (scale * (float) (44298731 * key.x)
					+ (float) anchorX - offset);
			int screenY = (int) ((float) (size + anchorY) - scale
					* (float) (-187382705 * key.y) - offset);
			MapRegion region = (MapRegion) entry.getValue();
			if(region != null) {
				region.offsetX = -32364009 * screenX;
				region.offsetY = -660483409 * screenY;
				if(!objectDefIdBlacklist.contains(SceneModel.instances[-634505767 * region.worldIndex]
						.getBaseIdByte((byte) -21))) {
					this.drawObject(region, screenX, screenY, scale,
							-1642096178);
				}
			}
		}

	}

	/**
	 * Same layout and draw as updateObjectPositions, with its own multiplier for the stored X
	 * offset.
	 */
	void drawObjectsScaledB(int anchorX, int anchorY, HashSet objectDefIdBlacklist, int size) {
		float scale = (float) size / 64.0F;
		float offset = scale / 2.0F;
		Iterator it = this.placedObjects.entrySet().iterator();

		while(it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			PackedCoord key = (PackedCoord) entry.getKey();
			int screenX = (int) (scale * (float) (44298731 * key.x)
					+ (float) anchorX - offset);
			int screenY = (int) ((float) (size + anchorY) - scale
					* (float) (-187382705 * key.y) - offset);
			MapRegion region = (MapRegion) entry.getValue();
			if(region != null) {
				region.offsetX = 1536428791 * screenX;
				region.offsetY = 1021277699 * screenY;
				if(!objectDefIdBlacklist.contains(SceneModel.instances[-634505767 * region.worldIndex]
						.getBaseIdByte((byte) -56))) {
					this.drawObject(region, screenX, screenY, scale,
							-1841798217);
				}
			}
		}

	}

	/**
	 * Draws placed objects first and overlays second, so overlay icons and labels end up on top. A
	 * null blacklist becomes an empty set, so nothing is skipped.
	 */
	void drawObjectsWithinLessRedundant(int anchorX, int anchorY, int size, HashSet objectDefId) {
		if(objectDefId == null) {
			objectDefId = new HashSet();
		}

		this.drawObjectsWithFloats(anchorX, anchorY, objectDefId, size,
				(byte) 37);
		this.drawObjectsTracked(anchorX, anchorY, objectDefId, size, (byte) 5);
	}

	/**
	 * Same two calls as drawObjectsWithinLessRedundant, inside the error wrapper.
	 */
	void drawObjectsOrCreate(int anchorX, int anchorY, int size, HashSet objectDefId, int term) {
		try {
			if(objectDefId == null) {
				if (term == -978729421) return;
				objectDefId = new HashSet();
			}

			this.drawObjectsWithFloats(anchorX, anchorY, objectDefId, size,
					(byte) -22);
			this.drawObjectsTracked(anchorX, anchorY, objectDefId, size,
					(byte) -39);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.b(" + ')');
		}
	}

	/**
	 * Same two calls as drawObjectsWithinLessRedundant.
	 */
	void drawObjectsAlt(int anchorX, int anchorY, int size, HashSet objectDefId) {
		if(objectDefId == null) {
			objectDefId = new HashSet();
		}

		this.drawObjectsWithFloats(anchorX, anchorY, objectDefId, size,
				(byte) -82);
		this.drawObjectsTracked(anchorX, anchorY, objectDefId, size,
				(byte) -40);
	}

	/**
	 * Draws the entry's icon aligned to (x, y) and then its label, so the label sits on top of the
	 * icon.
	 */
	void drawObject(MapRegion mapRegion, int x, int y, float scale, int unused) {
		try {
			SceneModel sprite = SceneModel.instances[-634505767
					* mapRegion.worldIndex];
			this.drawSpriteAligned(sprite, x, y, -1923264171);
			this.drawObjectLabel(mapRegion, sprite, x, y, scale, (byte) 1);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.an(" + ')');
		}
	}

	/**
	 * Same two steps as drawObject, without the error wrapper.
	 */
	void drawObjectAlt(MapRegion mapRegion, int x, int y, float scale) {
		SceneModel sprite = SceneModel.instances[-634505767
				* mapRegion.worldIndex];
		this.drawSpriteAligned(sprite, x, y, 342747901);
		this.drawObjectLabel(mapRegion, sprite, x, y, scale, (byte) 1);
	}

	/**
	 * Shifts the image by the alignment offsets taken from the sprite's orientation and shapeType
	 * before drawing. A SceneModel with no image draws nothing.
	 */
	void drawSpriteAligned(SceneModel sprite, int x, int y, int unused) {
		try {
			Bitmap image = sprite.getModel(false, (byte) -1);
			if (image != null) {
				image.drawAt(x + horizontalAlignOffset(image,
						sprite.orientation, 624399097), y
						+ verticalAlignOffset(image, sprite.shapeType,
						105388050));
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.ao(" + ')');
		}
	}

	/**
	 * Same aligned draw as drawSpriteAligned, without the error wrapper.
	 */
	void drawSpriteOffset(SceneModel sprite, int x, int y) {
		Bitmap image = sprite.getModel(false, (byte) 42);
		if(image != null) {
			image.drawAt(x + this.horizontalAlignOffset(image,
					sprite.orientation, -1683709828), y
					+ this.verticalAlignOffset(image, sprite.shapeType,
					-493356622));
		}

	}

	/**
	 * Same aligned draw as drawSpriteAligned, without the error wrapper.
	 */
	void drawSpriteOffsetAlt(SceneModel sprite, int x, int y) {
		Bitmap image = sprite.getModel(false, (byte) 10);
		if(image != null) {
			image.drawAt(x + this.horizontalAlignOffset(image,
					sprite.orientation, -1819080720), y
					+ this.verticalAlignOffset(image, sprite.shapeType,
					-1244342975));
		}

	}

	/**
	 * Draws the entry's label centred horizontally at x, but only when the entry has a label
	 * descriptor whose store passes isAboveThreshold at the current scale.
	 */
	void drawObjectLabel(MapRegion mapRegion, SceneModel sprite, int x, int y, float scale, byte unused) {
		try {
			if(mapRegion.overlay == null) {
				if (unused != 1) return;
			} else if(!mapRegion.overlay.store
					.isAboveThreshold(scale, (byte) -53)) {
				if (unused != 1) throw new IllegalStateException();
			} else {
				// fonts must hold a renderer for every store that passes the threshold. A missing
				// one leaves font null, and the call below then throws.
				ClippedSpriteRenderer font = (ClippedSpriteRenderer) this.fonts
						.get(mapRegion.overlay.store);
				// The text starts half the key-derived width to the left of x. The colour argument
				// ORs 0xff000000 into a value taken from the sprite, which sets its top eight
				// bits.
				font.drawLines(mapRegion.overlay.name, x - mapRegion.overlay.key
								* -595301837 / 2, y,
						-595301837 * mapRegion.overlay.key, 252294915
								* mapRegion.overlay.count,
						0xff000000 | sprite.offsetX * 984232407, 0, 1, 0, font.ascent / 2);
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.at(" + ')');
		}
	}

	/**
	 * Has drawObjectLabel's two checks, with its own literals in the width, colour and line
	 * arguments.
	 */
	void drawObjectLabelAlt(MapRegion mapRegion, SceneModel sprite, int x, int y, float scale) {
		if(mapRegion.overlay == null) {
			return;
		}
		if(!mapRegion.overlay.store.isAboveThreshold(scale, (byte) -44)) {
			return;
		}
		ClippedSpriteRenderer font = (ClippedSpriteRenderer) this.fonts
				.get(mapRegion.overlay.store);
		font.drawLines(mapRegion.overlay.name, x - mapRegion.overlay.key
						* -595301837 / 2, y,
				250981730 * mapRegion.overlay.key, -1146585329
						* mapRegion.overlay.count,
				0x47e9bd7a | sprite.offsetX * -841528030, 0, 1, 0, font.ascent / 2);
	}

	/**
	 * Has drawObjectLabel's two checks, with its own literals in the line and colour arguments.
	 */
	void drawObjectLabelB(MapRegion mapRegion, SceneModel sprite, int x, int y, float scale) {
		if(mapRegion.overlay == null) {
			return;
		}
		if(!mapRegion.overlay.store.isAboveThreshold(scale, (byte) 27)) {
			return;
		}
		ClippedSpriteRenderer font = (ClippedSpriteRenderer) this.fonts
				.get(mapRegion.overlay.store);
		font.drawLines(mapRegion.overlay.name, x - mapRegion.overlay.key
						* -595301837 / 2, y,
				-595301837 * mapRegion.overlay.key, 1536995787
						* mapRegion.overlay.count,
				0x55ef9602 | sprite.offsetX * 984232407, 0, 1, 0, font.ascent / 2);
	}

	/**
	 * Builds the label descriptor for the SceneModel at index x through createObjectDescriptor.
	 */
	PreferenceStore getObjectDescriptor(int x, int unused) {
		try {
			return this.createObjectDescriptor(SceneModel.instances[x], 2036473145);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.av(" + ')');
		}
	}

	/**
	 * Same as getObjectDescriptor, without the error wrapper.
	 */
	PreferenceStore createDescriptor(int x) {
		return this.createObjectDescriptor(SceneModel.instances[x], 1468527797);
	}

	// Measures the label lines to build the descriptor used when drawing object names.
	PreferenceStore createObjectDescriptor(SceneModel sprite, int unused) {
		try {
			// Returns null unless all of these hold: the sprite has a label, fonts exists and
			// holds a PageSize.SMALL renderer, the sprite's colorFlags map to a PageSize, and
			// fonts has a renderer for that size.
			if(null != sprite.label) {
				if (unused <= 1433814191) throw new IllegalStateException();
				if(null != this.fonts) {
					if (unused <= 1433814191) throw new IllegalStateException();
					if(this.fonts.get(PageSize.SMALL) != null) {
						PageSize descriptor = PageSize.fromCode(
								sprite.colorFlags * -1009560253, (byte) -15);
						if(null == descriptor) {
							if (unused <= 1433814191) throw new IllegalStateException();
							return null;
						}
						ClippedSpriteRenderer font = (ClippedSpriteRenderer) this.fonts
								.get(descriptor);
						if(null == font) {
							if (unused <= 1433814191) throw new IllegalStateException();
							return null;
						}
						// The array is sized by countLines first and then filled by fillLines, so
						// both must split the label the same way.
						String[] lines = new String[font.countLines(
								sprite.label, 1000000)];
						font.fillLines(sprite.label, null, lines);
						// Half the height of the text block, so 3 lines with ascent 12 give 18.
						int halfHeight = lines.length * font.ascent / 2;
						int width = 0;
						for(int idx = 0; idx < lines.length; ++idx) {
							if (unused <= 1433814191) throw new IllegalStateException();
							int lineWidth = font.stringWidth(lines[idx]);
							if(lineWidth > width) {
								width = lineWidth;
							}
						}

						return new PreferenceStore(sprite.label, width, halfHeight,
								descriptor);
					}
				}
			}
			return null;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.al(" + ')');
		}
	}

	/**
	 * Same checks and measurement as createObjectDescriptor, without the error wrapper.
	 */
	PreferenceStore createDescriptorFromSprite(SceneModel sprite) {
		if(null != sprite.label && null != this.fonts && this.fonts.get(PageSize.SMALL) != null) {
			PageSize descriptor = PageSize.fromCode(
					sprite.colorFlags * -1009560253, (byte) 100);
			if(null == descriptor) {
				return null;
			}
			ClippedSpriteRenderer font = (ClippedSpriteRenderer) this.fonts
					.get(descriptor);
			if(null == font) {
				return null;
			}
			String[] lines = new String[font.countLines(
					sprite.label, 1000000)];
			font.fillLines(sprite.label, null, lines);
			int halfHeight = lines.length * font.ascent / 2;
			int width = 0;
			for(int idx = 0; idx < lines.length; ++idx) {
				int lineWidth = font.stringWidth(lines[idx]);
				if(lineWidth > width) {
					width = lineWidth;
				}
			}

			return new PreferenceStore(sprite.label, width, halfHeight,
					descriptor);
		}
		return null;
	}

	/**
	 * Gives the vertical anchor for an icon: shapeType 1 centres it on y, 2 puts its top at y, and
	 * anything else puts its bottom at y.
	 */
	int verticalAlignOffset(Bitmap sprite, Mode shapeType,
			int unused) {
		try {
			// For a 20-pixel-high image, case 1 gives -10 and the default gives -20. An odd height
			// such as 21 also gives -10 in case 1, because the negation happens before the
			// division truncates toward zero.
			switch(-71275381 * shapeType.id) {
				case 1:
					return -sprite.height / 2;
				case 2:
					return 0;
				default:
					return -sprite.height;
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e,
					"h.ar(" + ')');
		}
	}

	/**
	 * Same offsets as verticalAlignOffset, without the error wrapper.
	 */
	int verticalAlignOffsetB(Bitmap sprite, Mode shapeType) {
		switch(-71275381 * shapeType.id) {
			case 1:
				return -sprite.height / 2;
			case 2:
				return 0;
			default:
				return -sprite.height;
		}
	}

	/**
	 * Same three outcomes as verticalAlignOffset, with its own multiplier on shapeType.id.
	 */
	int verticalAlignOffsetC(Bitmap sprite, Mode shapeType) {
		switch(-2056520206 * shapeType.id) {
			case 1:
				return -sprite.height / 2;
			case 2:
				return 0;
			default:
				return -sprite.height;
		}
	}

	/**
	 * Same three outcomes as verticalAlignOffset, with its own multiplier on shapeType.id.
	 */
	int verticalAlignOffsetD(Bitmap sprite, Mode shapeType) {
		switch(1961029413 * shapeType.id) {
			case 1:
				return -sprite.height / 2;
			case 2:
				return 0;
			default:
				return -sprite.height;
		}
	}

	/**
	 * Same offsets as verticalAlignOffset, without the error wrapper.
	 */
	int verticalAlignOffsetE(Bitmap sprite, Mode shapeType) {
		switch(-71275381 * shapeType.id) {
			case 1:
				return -sprite.height / 2;
			case 2:
				return 0;
			default:
				return -sprite.height;
		}
	}

	/**
	 * Same offsets as horizontalAlignOffset, without the error wrapper.
	 */
	int horizontalAlignOffsetD(Bitmap image, AnimationDefinition shape) {
		switch(shape.alignment * 1528745209) {
			case 0:
				return -image.width / 2;
			case 1:
				return 0;
			default:
				return -image.width;
		}
	}

	/**
	 * Same offsets as horizontalAlignOffset, without the error wrapper.
	 */
	int horizontalAlignOffsetB(Bitmap sprite, AnimationDefinition shape) {
		switch(shape.alignment * 1528745209) {
			case 0:
				return -sprite.width / 2;
			case 1:
				return 0;
			default:
				return -sprite.width;
		}
	}

	/**
	 * Same offsets as horizontalAlignOffset, without the error wrapper.
	 */
	int horizontalAlignOffsetC(Bitmap sprite, AnimationDefinition shape) {
		switch(shape.alignment * 1528745209) {
			case 0:
				return -sprite.width / 2;
			case 1:
				return 0;
			default:
				return -sprite.width;
		}
	}

	/**
	 * Gives the horizontal anchor: alignment 0 centres the image on x, 1 puts its left edge at x,
	 * and anything else puts its right edge at x.
	 */
	int horizontalAlignOffset(Bitmap sprite, AnimationDefinition shape,
			int unused) {
		try {
			// For a 30-pixel-wide image, the three cases give -15, 0 and -30.
			switch(shape.alignment * 1528745209) {
				case 0:
					return -sprite.width / 2;
				case 1:
					return 0;
				default:
					return -sprite.width;
			}
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e,
					"h.aa(" + ')');
		}
	}

	/**
	 * Same lookup as lookupLevel, without the error wrapper.
	 */
	int levelAt(int x, int y) {
		if(null != this.source) {
			return this.source.getTileIdAt(x, y, (byte) 1);
		}
		if(!this.regions.isEmpty()) {
			Iterator loadedRegion = this.regions.iterator();

			while(loadedRegion.hasNext()) {
				LinkDef region = (LinkDef) loadedRegion.next();
				if(region.contains(x, y, -1697676286)) {
					return region.getTileIdAt(x, y, (byte) 1);
				}
			}
		}

		return -1;
	}

	/**
	 * Same lookup as lookupLevel, without the error wrapper.
	 */
	int levelAtAlt(int x, int y) {
		if(null != this.source) {
			return this.source.getTileIdAt(x, y, (byte) 1);
		}
		if(!this.regions.isEmpty()) {
			Iterator loadedRegion = this.regions.iterator();

			while(loadedRegion.hasNext()) {
				LinkDef region = (LinkDef) loadedRegion.next();
				if(region.contains(x, y, -1697676286)) {
					return region.getTileIdAt(x, y, (byte) 1);
				}
			}
		}

		return -1;
	}

	/**
	 * Same lookup as lookupLevel, without the error wrapper.
	 */
	int levelAtB(int x, int y) {
		if(null != this.source) {
			return this.source.getTileIdAt(x, y, (byte) 1);
		}
		if(!this.regions.isEmpty()) {
			Iterator loadedRegion = this.regions.iterator();

			while(loadedRegion.hasNext()) {
				LinkDef region = (LinkDef) loadedRegion.next();
				if(region.contains(x, y, -1697676286)) {
					return region.getTileIdAt(x, y, (byte) 1);
				}
			}
		}

		return -1;
	}

	/**
	 * Answers a neighbour's request during edge copying. It returns the source's tile id when a
	 * source is set, otherwise the id from the first loaded region whose contains test passes, and
	 * -1 when no region does, which paintSubregion treats as nothing to paint.
	 */
	int lookupLevel(int x, int y, int terminator) {
		try {
			if(null != this.source) {
				return this.source.getTileIdAt(x, y, (byte) 1);
			}
			if(!this.regions.isEmpty()) {
				if (terminator != 1433133625) throw new IllegalStateException();
				Iterator loadedRegion = this.regions.iterator();

				while(loadedRegion.hasNext()) {
					LinkDef region = (LinkDef) loadedRegion.next();
					if(region.contains(x, y, -1697676286)) {
						if (terminator != 1433133625) throw new IllegalStateException();
						return region.getTileIdAt(x, y, (byte) 1);
					}
				}
			}

			return -1;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.ad(" + ')');
		}
	}

	/**
	 * Hit test: when the point lies inside the square's screen rectangle, returns every placed
	 * object and then every overlay whose containsPointChecked accepts the point. Outside the
	 * rectangle it returns an empty list, never null.
	 */
	List objectsInRect(int x, int y, int size, int pointX, int pointY, int unused) {
		try {
			LinkedList mapRegions = new LinkedList();
			// Bounds are inclusive at x and y and exclusive at x + size and y + size. With x = 100
			// and size 64, pointX 100 to 163 is tested and 164 is not.
			if(pointX >= x) {
				if(pointY >= y) {
					if(pointX < x + size) {
						if (unused == -1742171444) throw new IllegalStateException();
						if(pointY < size + y) {
							Iterator region = this.placedObjects.values().iterator();

							while(region.hasNext()) {
								MapRegion mapRegion = (MapRegion) region.next();
								if(mapRegion.containsPointChecked(pointX, pointY, -2020334736)) {
									if (unused == -1742171444) throw new IllegalStateException();
									mapRegions.add(mapRegion);
								}
							}

							// Overlays are checked after placed objects, so in the result they
							// follow every placed-object hit.
							region = this.overlays.iterator();

							while(region.hasNext()) {
								if (unused == -1742171444) throw new IllegalStateException();
								MapRegion mapRegion = (MapRegion) region.next();
								if(mapRegion.containsPointChecked(pointX, pointY, -1429120239)) {
									if (unused == -1742171444) throw new IllegalStateException();
									mapRegions.add(mapRegion);
								}
							}

							return mapRegions;
						}
						if (unused == -1742171444) throw new IllegalStateException();
					}
					return mapRegions;
				}
				if (unused == -1742171444) throw new IllegalStateException();
			}
			return mapRegions;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.ae(" + ')');
		}
	}

	/**
	 * Same test and result order as objectsInRect, without the error wrapper.
	 */
	List objectsAt(int x, int y, int size, int pointX, int pointY) {
		LinkedList mapRegions = new LinkedList();
		if(pointX >= x && pointY >= y && pointX < x + size && pointY < size + y) {
			Iterator region = this.placedObjects.values().iterator();

			while(region.hasNext()) {
				MapRegion mapRegion = (MapRegion) region.next();
				if(mapRegion.containsPointChecked(pointX, pointY, -1773715661)) {
					mapRegions.add(mapRegion);
				}
			}

			region = this.overlays.iterator();

			while(region.hasNext()) {
				MapRegion mapRegion = (MapRegion) region.next();
				if(mapRegion.containsPointChecked(pointX, pointY, -1756244895)) {
					mapRegions.add(mapRegion);
				}
			}

			return mapRegions;
		}
		return mapRegions;
	}

	/**
	 * Returns a new list with overlays before placed objects; changing that list leaves this
	 * renderer's own collections unchanged.
	 */
	List allObjects(byte unused) {
		try {
			List objects = new LinkedList();
			objects.addAll(this.overlays);
			objects.addAll(this.placedObjects.values());
			return objects;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.az(" + ')');
		}
	}

	/**
	 * Shared by all renderers and keyed through RenderUtil.packColorKey. largeCache holds rendered
	 * square bitmaps by origin and zoom, and smallCache holds the baked TileGrids by origin with 0
	 * as the third value.
	 */
	static ObjectCache largeCache = new ObjectCache(37748736, 256);
	static ObjectCache smallCache = new ObjectCache(256, 256);
	/**
	 * Same value as largeCache's first constructor argument.
	 */
	final static int CACHE_CAPACITY = 37748736;

	/**
	 * Packs three small values into one key as z << 16 | x << 8 | y, so x = 3, y = 5, z = 2 gives
	 * 131072 + 768 + 5 = 131845. The shifts happen in int before the widening to long, and the
	 * three values stay apart only while x and y are in 0 to 255 and all three are non-negative.
	 */
	static long packKey(int x, int y, int z) {
		return z << 16 | x << 8 | y;
	}

	/**
	 * Same packing as packKey.
	 */
	static long packKeyAlt(int x, int y, int z) {
		return z << 16 | x << 8 | y;
	}

	/**
	 * Charges each bitmap 4 * pixels.length against largeCache, so a bitmap with 65536 pixel
	 * entries counts as 262144.
	 */
	static void cacheSprite(Bitmap image, int x, int y, int z) {
		largeCache.putSized(image, RenderUtil.packColorKey(x, y, z, -1859145972),
				4 * image.pixels.length);
	}

	/**
	 * Same store and charge as cacheSprite.
	 */
	static void storeSprite(Bitmap image, int x, int y, int z) {
		largeCache.putSized(image, RenderUtil.packColorKey(x, y, z, -1509777413),
				4 * image.pixels.length);
	}

	/**
	 * Stores under the same (x, y, 0) key shape that fetchMap looks up.
	 */
	static void cacheMap(TileGrid image, int x, int y) {
		smallCache.putAlt(image, RenderUtil.packColorKey(x, y, 0, -1108551235));
	}

	/**
	 * Same store as cacheMap.
	 */
	static void storeMap(TileGrid image, int x, int y) {
		smallCache.putAlt(image, RenderUtil.packColorKey(x, y, 0, -1907456872));
	}

	/**
	 * A shared mutable key for placedObjects lookups. Each updateCellObject call overwrites it
	 * with setAll, so it must not be kept as a stored map key.
	 */
	final static PackedCoord lookupKey = new PackedCoord();

	// Writes the characters as CP-1252 bytes; characters without a mapping become '?'.
	public static int encodeCp1252(CharSequence sequence, int start, int end, byte[] dest, int offset, int unused) {
		try {
			int length = end - start;
			// Writes exactly end - start bytes, one per char, so dest needs room from offset up to
			// offset + end - start.
			for(int idx = 0; idx < length; ++idx) {
				if (unused <= 447360314) throw new IllegalStateException();
				char c = sequence.charAt(start + idx);
				direct: {
					// Chars 1 to 127 are copied as they are; NUL fails this test and ends up as
					// '?'.
					if(c > '\0') {
						if (unused <= 447360314) throw new IllegalStateException();
						if(c < '\u0080') {
							break direct;
						}
						if (unused <= 447360314) throw new IllegalStateException();
					}
					// Chars 160 to 255 have the same code in CP-1252, and the byte cast stores
					// them as negative values, for example 0xE9 as -23.
					if(c >= '\u00a0') {
						if (unused <= 447360314) throw new IllegalStateException();
						if(c <= '\u00ff') {
							if (unused <= 447360314) throw new IllegalStateException();
							break direct;
						}
					}
					// Characters outside both ranges are checked one by one; the euro sign becomes
					// byte -128, that is 0x80.
					if(c == '\u20ac') {
						if (unused <= 447360314) throw new IllegalStateException();
						dest[offset + idx] = -128;
						continue;
					}
					if('\u201a' == c) {
						if (unused <= 447360314) throw new IllegalStateException();
						dest[offset + idx] = -126;
						continue;
					}
					if('\u0192' == c) {
						if (unused <= 447360314) throw new IllegalStateException();
						dest[idx + offset] = -125;
						continue;
					}
					if('\u201e' == c) {
						if (unused <= 447360314) throw new IllegalStateException();
						dest[idx + offset] = -124;
						continue;
					}
					if('\u2026' == c) {
						dest[offset + idx] = -123;
						continue;
					}
					if(c == '\u2020') {
						dest[offset + idx] = -122;
						continue;
					}
					if(c == '\u2021') {
						if (unused <= 447360314) throw new IllegalStateException();
						dest[offset + idx] = -121;
						continue;
					}
					if('\u02c6' == c) {
						dest[offset + idx] = -120;
						continue;
					}
					if(c == '\u2030') {
						dest[offset + idx] = -119;
						continue;
					}
					if('\u0160' == c) {
						if (unused <= 447360314) throw new IllegalStateException();
						dest[idx + offset] = -118;
						continue;
					}
					if('\u2039' == c) {
						if (unused <= 447360314) throw new IllegalStateException();
						dest[offset + idx] = -117;
						continue;
					}
					if('\u0152' == c) {
						if (unused <= 447360314) throw new IllegalStateException();
						dest[offset + idx] = -116;
						continue;
					}
					if('\u017d' == c) {
						dest[offset + idx] = -114;
						continue;
					}
					if(c == '\u2018') {
						dest[idx + offset] = -111;
						continue;
					}
					if(c == '\u2019') {
						if (unused <= 447360314) throw new IllegalStateException();
						dest[offset + idx] = -110;
						continue;
					}
					if('\u201c' == c) {
						if (unused <= 447360314) throw new IllegalStateException();
						dest[offset + idx] = -109;
						continue;
					}
					if(c == '\u201d') {
						if (unused <= 447360314) throw new IllegalStateException();
						dest[offset + idx] = -108;
						continue;
					}
					if('\u2022' == c) {
						if (unused <= 447360314) throw new IllegalStateException();
						dest[offset + idx] = -107;
						continue;
					}
					if('\u2013' == c) {
						if (unused <= 447360314) throw new IllegalStateException();
						dest[offset + idx] = -106;
						continue;
					}
					if('\u2014' == c) {
						dest[offset + idx] = -105;
						continue;
					}
					if(c == '\u02dc') {
						if (unused <= 447360314) throw new IllegalStateException();
						dest[offset + idx] = -104;
						continue;
					}
					if(c == '\u2122') {
						if (unused <= 447360314) throw new IllegalStateException();
						dest[offset + idx] = -103;
						continue;
					}
					if('\u0161' == c) {
						if (unused <= 447360314) throw new IllegalStateException();
						dest[idx + offset] = -102;
						continue;
					}
					if('\u203a' == c) {
						if (unused <= 447360314) throw new IllegalStateException();
						dest[offset + idx] = -101;
						continue;
					}
					if('\u0153' == c) {
						dest[offset + idx] = -100;
						continue;
					}
					if('\u017e' == c) {
						if (unused <= 447360314) throw new IllegalStateException();
						dest[offset + idx] = -98;
						continue;
					}
					if('\u0178' == c) {
						if (unused <= 447360314) throw new IllegalStateException();
						dest[idx + offset] = -97;
						continue;
					}
					// Anything without a mapping, including chars 128 to 159, becomes 63, the code
					// for '?'.
					dest[idx + offset] = 63;
					continue;
				}
				dest[idx + offset] = (byte) c;
			}
			// Returns the byte count, which always equals the number of chars converted.
			return length;
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.u(" + ')');
		}
	}

	/**
	 * Resolves a group by name in the archive and a file by name inside that group, then passes
	 * both ids, along with id, option and flag, to CacheEntry.initConfig.
	 */
	public static void loadNamedFile(int id, ResourceArchive archive, String groupName, String fileName, int option, boolean flag, int unused) {
		try {
			// The group id must be resolved first, because the file lookup is scoped to it.
			int groupId = archive.getGroupId(groupName, -856808937);
			CacheEntry.initConfig(id, archive, groupId, archive.getFileId(groupId, fileName, -981702486), option, flag, (byte) 125);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.l(" + ')');
		}
	}

	/**
	 * Returns a new array on each call, in the order ZERO, FOUR, THREE, ONE, TWO, so a caller can
	 * change its copy without affecting other callers.
	 */
	public static Level[] allLayers(byte unused) {
		try {
			return new Level[] { Level.ZERO_LEVEL, Level.FOUR_LEVEL, Level.THREE_LEVEL, Level.ONE_LEVEL, Level.TWO_LEVEL };
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, "h.z(" + ')');
		}
	}

}
