package app.graphics

/** A solid fill of one color, packed as Compose packs Color. */
class SolidColor(@JvmField val color: Long)
