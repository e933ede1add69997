package soft.eac.appmvptemplate.tools

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.view.children
import androidx.core.view.drawToBitmap
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Декоратор для "прилипающих" шапок
 *
 * @param clazz класс заголовка
 */
@Suppress("unused")
class StickyHeaderDecor<T : StickyHeaderDecor.Indexed>(
	private val clazz: Class<T>,
	private val fadeoutDelay: Long = 0,
	private val fadeoutTime: Long = 0
) : RecyclerView.ItemDecoration() {

	/**
	 * Кэш
	 *
	 * @param hash идентификатор сравнения
	 * @param bitmap изображение для сравнения
	 * @param prev предыдущее значение в кэше
	 */
	private data class Cache(
		val hash: String,
		val bitmap: Bitmap,
		val prev: Cache?
	) {
		/**
		 * Number of entries added before this one: the third entry added returns 2.
		 */
		fun countPrev(): Int {
			return if (prev != null) {
				prev.countPrev() + 1
			} else {
				0
			}
		}
	}

	interface Indexed {
		/**
		 * Идентификатор заголовка для кэширования изображения
		 */
		val decorationIndex: String
	}

	/**
	 * Кистка для рисования
	 */
	private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

	/**
	 * Кэш массив
	 */
	private val caches = mutableListOf<Cache>()

	/**
	 * Кэш последнего изображения (чтобы нормализовать рисование)
	 */
	private var lastBitmap: Bitmap? = null

	@Volatile
	private var alphaFromAnimator = -1
	private val drawFromAnimator = AtomicBoolean()
	private var animator: ValueAnimator? = null

	/**
	 * Добавляем новое значение изображения в кэш
	 */
	private fun addCacheByHash(hash: String, bitmap: Bitmap): Cache {
		return synchronized(caches) {
			// Each new entry links to the one added just before it, so the chain follows insertion
			// order.
			Cache(hash, bitmap, caches.lastOrNull()).apply {
				caches.add(this)
			}
		}
	}

	private fun cancelAnimator() {
		animator?.let {
			animator = null
			it.cancel()
		}
	}

	/**
	 * Рисуем итоговый рисунок
	 *
	 * @param c куда рисуем
	 * @param view вью, которое нужно контролировать (с какой переодичностью рисовать)
	 * @param bitmap что нужно рисовать
	 * @param top отсупы сверху и снизу
	 */
	private fun draw(c: Canvas, bitmap: Bitmap?, view: RecyclerView?, top: Float = 0f) {
		lastBitmap = bitmap
		bitmap ?: return
		c.drawBitmap(bitmap, 0f, top, paint)
		// The fade restarts only on draws that pass a view, and draws driven by the animator do
		// not pass one.
		if ((fadeoutDelay > 0L || fadeoutTime > 0L) && view != null) {
			onStartFadeout(view)
		}
	}

	/**
	 * Пытаемся конвертировать в изображение
	 */
	private fun drawToBitmap(holder: RecyclerView.ViewHolder, def: Bitmap?): Bitmap? {
		val view = holder.itemView
		// drawToBitmap needs a view attached to a window; otherwise the fallback bitmap is reused.
		return if (view.isAttachedToWindow) {
			view.drawToBitmap()
		} else {
			def
		}
	}

	/**
	 * Возвращает объект кэша по его сжатому значению
	 */
	private fun getCacheByHash(hash: String): Cache? {
		return synchronized(caches) {
			caches.firstOrNull { it.hash == hash }
		}
	}

	/**
	 * Вызов отрисовщика при затухании
	 */
	private fun onStartFadeout(view: RecyclerView) {
		cancelAnimator()
		// Fades from 255 to 0; each frame sets the flag that the next onDrawOver consumes once.
		animator = ValueAnimator.ofInt(255, 0).apply {
			startDelay = fadeoutDelay
			duration = fadeoutTime
			addUpdateListener {
				alphaFromAnimator = it.animatedValue as Int
				drawFromAnimator.set(true)
				view.invalidate()
			}
			start()
		}
	}

	/**
	 * Очистка кэша, принудительно пересоздает изображения
	 */
	fun clearCache() {
		synchronized(caches) {
			lastBitmap = null
			caches.clear()
		}
	}

	override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
		val sticky = parent.children.mapNotNull { parent.findContainingViewHolder(it) }
			.filter { clazz.isInstance(it) || clazz.isInstance(it.itemView) }

		// Restores views that an earlier pass hid below.
		sticky.forEach { it.itemView.alpha = 1f }

		val holder = sticky.firstOrNull()

		// Если мы не из аниматора и не из активной отрисовки
		val disallowInvalidate = !drawFromAnimator.get() || alphaFromAnimator < 0

		paint.alpha = if (disallowInvalidate) 255 else alphaFromAnimator
		drawFromAnimator.set(false)

		// Если холдер не передан, тогда рисуем последнее изображение
		if (holder == null) return draw(c, lastBitmap, if (disallowInvalidate) parent else null)

		// The header type may be the holder itself or its item view, as the filter above allows.
		@Suppress("UNCHECKED_CAST")
		val idx = ((if (clazz.isInstance(holder)) holder else holder.itemView) as T).decorationIndex
		val riserY: Float = holder.itemView.y

		//Достаем значение из кэша
		var cache = getCacheByHash(idx)

		val bitmap: Bitmap?

		//Если отступ больше положения
		if (riserY >= 0f) {

			// Если следующего значения нет
			if ((cache?.countPrev() ?: 0) == 0) {

				// Если мы не получаем валидных данных с нового холдера, то убираем отрисовку целиком
				if (cache != null) {
					cancelAnimator()
					return
				}

				cache = drawToBitmap(holder, lastBitmap)?.run {
					addCacheByHash(idx, this)
				}
			}

			// Получаем значение из кэша, если оно есть
			bitmap = cache?.prev?.bitmap
		} else {
			//Получаем значение из кэша
			//Или возвращаем последнее значение
			bitmap = cache?.bitmap
		}

		val bmp = bitmap ?: drawToBitmap(holder, lastBitmap)?.apply {
			addCacheByHash(idx, this)
		}

		// A header scrolled partly above the top is hidden, and its bitmap is drawn in its place.
		holder.itemView.alpha = if (riserY < 0) 0f else 1f

		val bmpHeight = bmp?.height ?: 0
		// A header coming from below pushes the bitmap up: a height of 40 and a riserY of 15 give
		// -25. Outside 0..40 the position stays at 0.
		val yPos = if (riserY in 0f..bmpHeight.toFloat()) riserY - bmpHeight.toFloat() else 0f

		// Если отступ больше положения и следующее значение отсутствует
		// Убираем предыдущее значение
		if (riserY > 0 && cache?.prev == null) {
			cancelAnimator()
			return
		}

		// Рисуем
		draw(c, bmp, if (disallowInvalidate) parent else null, yPos)
	}
}
