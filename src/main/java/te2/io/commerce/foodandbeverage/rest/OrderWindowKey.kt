package te2.io.commerce.foodandbeverage.rest

/** The kind of ordering window: when orders may be created. */
enum class OrderWindowKey { CREATE }
