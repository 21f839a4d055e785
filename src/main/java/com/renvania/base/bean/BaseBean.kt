package com.renvania.base.bean

/** Acknowledgement of a request whose reply carries no data. */
class BaseBean
