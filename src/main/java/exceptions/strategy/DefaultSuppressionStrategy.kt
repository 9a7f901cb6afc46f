package exceptions.strategy

/**
 * The strategy SuppressionUtils uses unless a subclass supplies another.
 */
class DefaultSuppressionStrategy : SuppressionStrategy
