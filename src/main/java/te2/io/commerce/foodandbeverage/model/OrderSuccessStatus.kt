package te2.io.commerce.foodandbeverage.model

/** Whether the server could create the order. */
enum class OrderSuccessStatus { SUCCESS, FAILURE }
