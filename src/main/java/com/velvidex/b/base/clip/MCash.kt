/*
 * Holds a time and an amount as strings. The with-methods change this same instance and return it,
 * so calls can be chained.
 */
package com.velvidex.b.base.clip

/**
 * <pre>
 *     desc: 提现记录
 */
class MCash(

    var time: String,
    var money: String,
) {
    fun withMoney(money: String): MCash {
        this.money = money
        return this
    }

    fun withTime(time: String): MCash {
        this.time = time
        return this
    }

    override fun toString(): String {
        return "MCash{" +
                "time='" + time + '\'' +
                ", money='" + money + '\'' +
                '}'
    }
}
